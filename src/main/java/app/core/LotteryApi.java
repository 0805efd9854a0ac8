package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.shop.lottery.LotteryBean;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBonusRuleBean;
import com.brirelio.basemodule.bean.shop.lottery.LotteryDrawnBean;

/**
 * The lottery home's requests: bonus rules and the detail of one (opening its red packet), the
 * recent matches for the danmaku and the products of the recommend popup.
 */
public class LotteryApi extends BaseApi {

    protected LotteryApi(LifecycleOwner owner) {
        super(owner);
    }

    public static LotteryApi createWithOwner(LifecycleOwner owner) {
        return new LotteryApi(owner);
    }

    /** GET 奖励规则详情 (profileBonusRuleId) */
    public void getBonusRuleDetail(String profileBonusRuleId, ApiCallback<LotteryBonusRuleBean> callback) {
        get(String.format("/v2/cs/bonusRules/%s", profileBonusRuleId), ApiParams.empty(), callback);
    }

    /** GET 福利规则列表 */
    public void getBonusRules(ApiCallback<LotteryBonusRuleBean> callback) {
        getList("/v2/publics/ruleList", ApiParams.empty(), callback);
    }

    /** GET 最近中奖（弹幕） */
    public void getDrawnRecords(ApiCallback<LotteryDrawnBean> callback) {
        getList("/v2/publics/lotteryLabels/matches", ApiParams.empty(), callback);
    }

    /** GET 弹窗推荐的抽奖商品 */
    public void request(TypedResponseCallback<LotteryBean> callback) {
        getList("/v2/publics/popupProducts", ApiParams.empty(), callback);
    }
}
