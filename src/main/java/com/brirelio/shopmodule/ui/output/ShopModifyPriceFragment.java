/*
 * Lets the user set a new resale price for an order and then sends the updated order to a chat.
 * startActivity first fetches the order detail. A positive status only shows statusEx, and
 * otherwise the fragment opens with the order bean and the chat id in its bundle. initData reads
 * those bundle values into mOrderBean and chatId. The confirm button is enabled only while the
 * input is non-empty. On confirm the text is parsed, formatted and sent to updateResellPrice, and
 * a success sends an order message with type 2 before the screen closes.
 */
package com.brirelio.shopmodule.ui.output;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.widget.text.CashierInputFilter;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.other.SimpleTextWatcher;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.api.YfsApi;
import com.hjq.toast.ToastUtils;
import com.tencent.qcloud.tuicore.util.BackgroundTasks;

import java.math.BigDecimal;

/**
 * 修改价格
 */

public class ShopModifyPriceFragment extends TitleBarFragment<BaseActivity> {

    public static void startActivity(Context context, String chatId, String transactionId) {

        // The screen only opens after this detail request succeeds. A failure only shows a toast
        // and opens nothing.
        YfsApi.create().getOrderDetailInfo(transactionId, new SimpleCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onSuccess(PageResponse<OrderBean> response) {
                super.onSuccess(response);

                // A status of 0 or below allows editing. Any positive status stops here with the
                // server's statusEx text.
                if (response.getData().getStatus() > 0) {
                    ToastUtils.show(response.getData().getStatusEx());
                } else {
                    // The start call is placed on the UI thread through BackgroundTasks, and the
                    // fetched OrderBean goes into the bundle as a Serializable under "key_bean".
                    BackgroundTasks.getInstance().runOnUiThread(() ->

                            SingleFragmentActivity.start(context, ShopModifyPriceFragment.class,
                                    BundleBuilder.create().
                                            putSerializable("key_bean", response.getData()).
                                            putString("key_id", chatId)
                                            .get())
                    );
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(msg);
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_modify_price;
    }

    TextView originPriceView;
    EditText modifyPriceView;
    AppCompatButton confirmView;

    @Override
    protected void initView() {

        originPriceView = findViewById(R.id.tv_original_price);
        modifyPriceView = findViewById(R.id.et_input);

        InputFilter[] filters = new InputFilter[]{new CashierInputFilter()};
        // CashierInputFilter restricts what can be typed. Every edit then re-checks whether the
        // confirm button may be enabled.
        modifyPriceView.setFilters(filters);
        modifyPriceView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                checkButton();
            }
        });

        confirmView = findViewById(R.id.btn_confirm);
        // The first check runs after confirmView is found, so the button starts disabled while the
        // field is empty.
        checkButton();

        setOnClickListener(R.id.btn_confirm);
    }

    /**
     * Any non-empty text enables the button. Whether it parses as a number is checked later, in
     * tryModify.
     */
    private void checkButton() {
        if (modifyPriceView.getText() != null) {
            String str = modifyPriceView.getText().toString();
            confirmView.setEnabled(!TextUtils.isEmpty(str));
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_confirm) {
            tryModify();
        }
    }

    private void tryModify() {
        // mOrderBean stays null when the bundle held no OrderBean, and then confirm does nothing.
        if (mOrderBean == null) {
            return;
        }

        // Text that fails to parse sends nothing. "12.5" parses to 12.5 before formatting.
        double price = 0;
        // If getText() returns null, parsing is skipped and price keeps its starting value of 0
        // for the request.
        if (modifyPriceView.getText() != null) {
            String str = modifyPriceView.getText().toString();
            try {
                price = Double.parseDouble(str);
            } catch (Exception ignore) {
                return;
            }
        }

        String priceString = BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(price));

        // The order is identified by its transaction id, and the price is sent as the formatted
        // string, not as the double.
        mApi.updateResellPrice(mOrderBean.getTransactionId(), priceString, new SimpleCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onSuccess(PageResponse<OrderBean> response) {
                super.onSuccess(response);

                // If no IM service is available, the message is skipped, but the price change
                // stands and the screen still closes.
                IImService imService = RouterHelper.getImRouter().getImService();
                if (imService != null) {
                    // Sends the order returned by the server, not mOrderBean, to the chat id taken
                    // from the bundle, with type 2.
                    imService.sendOrderMessage(chatId, response.getData(), 2);
                }

                // The screen closes only on success. On an error it stays open, shows the message
                // and keeps the entered text.
                finishActivity();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showToast(msg);
            }
        });
    }

    OrderBean mOrderBean;
    String chatId;

    YfsApi mApi = YfsApi.create(this);

    @Override
    protected void initData() {

        Object object = getSerializable("key_bean");
        // instanceof also rejects a missing value, so without a bean chatId and the original price
        // view stay unset.
        if (object instanceof OrderBean) {

            OrderBean orderBean = (OrderBean) object;

            chatId = getString("key_id");
            mOrderBean = orderBean;

            originPriceView.setText(

                    BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(orderBean.getOriginPrice()))
            );
        }
    }
}
