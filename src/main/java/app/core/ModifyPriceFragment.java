/*
 * Screen for changing an order's price. loadOrderAndOpen fetches the transaction and shows its
 * status text when the status is positive; otherwise it posts the start of a single-fragment
 * activity that carries the order as an argument. initViews looks up views and enables the confirm
 * button only for non-empty input. initData then shows the original price, which needs initViews
 * to have run first. Confirming parses and formats the input, submits it through the repository,
 * sends an order message when an IM service exists, and closes the activity.
 */
package app.core;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;

import java.io.Serializable;
import java.math.BigDecimal;

public class ModifyPriceFragment extends BaseFragment<Presenter> {
    /**
     * Repository created with this fragment as owner; the static loader below uses an ownerless
     * one because no fragment exists yet.
     */
    public OrderRepository presenter = OrderRepository.createWithOwner(this);
    public OrderBean order;

    public TextView originalPriceView;
    public EditText priceInput;
    public AppCompatButton confirmButton;


    public static void loadOrderAndOpen(Context context, String txId, String id) {
        OrderRepository repo = OrderRepository.create();
        repo.getTransaction(id, new ApiCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                ToastUtils.showToast(errorMessage);
            }

            @Override
            public void onSuccess(PageResponse<OrderBean> pageResponse) {
                super.onSuccess(pageResponse);
                // A positive status blocks editing, and its status text is shown instead of
                // opening the screen.
                if (pageResponse.getData().getStatus() > 0) {
                    ToastUtils.showToast(pageResponse.getData().getStatusEx());
                    return;
                }
                MainThreadPoster.getInstance().post(() -> openDetail(context, pageResponse, txId));
            }
        });
    }

    private static void openDetail(Context context, PageResponse<OrderBean> pageResponse, String txId) {
        // The argument keys must match those read in initData.
        SingleFragmentActivity.start(context,
                ModifyPriceFragment.class,
                ParamsBuilder.create()
                        .putSerializable("key_bean", pageResponse.getData())
                        .putString("key_id", txId)
                        .getBundle()
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_modify_price;
    }

    @Override
    public void initData() {
        Serializable serializable = getSerializable("key_bean");
        // Without a serialized OrderBean argument, order stays null and submitPrice does nothing.
        if (serializable instanceof OrderBean) {
            OrderBean bean = (OrderBean) serializable;
            getString("key_id");
            order = bean;
            originalPriceView.setText(MoneyFormatter.format(BigDecimal.valueOf(bean.getOriginPrice())));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            submitPrice();
        }


    }

    public final void submitPrice() {
        // Nothing is submitted until initData has stored an order.
        if (order == null)
        {
            return;
        }
        // The price stays 0 when the text is null; text that cannot be parsed sends nothing.
        double price = 0f;
        if (priceInput.getText()!=null)
        {
            String p = priceInput.getText().toString();
            try {
                // For example "12.5" gives 12.5; an empty or malformed string throws and
                // nothing is sent.
                price = Double.parseDouble(p);
            } catch (Exception e) {
                return;
            }
        }

        // The parsed number is formatted again before sending, so the server receives
        // MoneyFormatter output rather than the raw text.
        String newPrice = MoneyFormatter.format(BigDecimal.valueOf(price));
        presenter.updateTransactionPrice(order.getTransactionId(), newPrice, new ApiCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                showError(ModifyPriceFragment.this, errorMessage);
            }

            @Override
            public void onSuccess(PageResponse<OrderBean> pageResponse) {
                super.onSuccess(pageResponse);
                IImService service = AppRouter.getInstance().getImService();
                if (service != null) {
                    // Sends the updated order from the response, not the local copy.
                    service.sendOrderMessage("", pageResponse.getData(), 2);
                }

                // The activity closes only on success; on error a toast is shown and the screen
                // stays open.
                finishActivity();
            }
        });
    }

    @Override
    public void initViews() {
        originalPriceView = (TextView) findViewById(R.id.tv_original_price);
        priceInput = (EditText) findViewById(R.id.et_input);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new DecimalInputFilter();
        priceInput.setFilters(filters);
        priceInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                onPriceTextChanged(ModifyPriceFragment.this);
            }
        });
        confirmButton = (AppCompatButton) findViewById(R.id.btn_confirm);

        // Sets the starting button state before any typing, so an empty field starts with confirm
        // disabled.
        updateConfirmEnabled();
        bindClickIds(R.id.btn_confirm);
    }

    public static void showError(ModifyPriceFragment modifyPriceFragment, String errorMessage) {
        modifyPriceFragment.showToast(errorMessage);
    }

    public static void onPriceTextChanged(ModifyPriceFragment modifyPriceFragment) {
        modifyPriceFragment.updateConfirmEnabled();
    }

    public final void updateConfirmEnabled() {
        String value;
        Editable text = priceInput.getText();
        // If getText returns null, the button state is left unchanged.
        if (text != null) {
            value = priceInput.getText().toString();
            confirmButton.setEnabled(!TextUtils.isEmpty(value));
        }

    }
}
