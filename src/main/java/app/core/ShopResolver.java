package app.core;

import com.brirelio.usermodule.ui.MineBalanceListFragment;

/**
 * Where the moe-coin page leads: the income and spending history, or the records of one type
 * (4: exchanges).
 */
public final class ShopResolver {

    private ShopResolver() {
    }

    public static void openIncomeDetail(MyMoeCoinFragment fragment) {
        MineBalanceListFragment.startActivity(fragment);
    }

    public static void openRecordList(MyMoeCoinFragment fragment, int type) {
        MineBalanceListFragment.startActivity(fragment, type);
    }
}
