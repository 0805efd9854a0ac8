/*
 * Renders a chat custom message from the JSON in its custom element: parse turns the bytes into an
 * object, and the businessID field picks either a card, filled from named fields with a tap that
 * opens the listing or order through ServiceLocator, or a single title line. Holders are reused,
 * so every bind first resets the card views' visibility and the click listener.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * A custom message, told apart by its businessID: the card of a listing (tap: the listing), the
 * card of an order with its state (tap: the order), else the message's description.
 */
public class CustomMessageHolder extends ChatMessageViewHolder {
    /**
     * Only these two businessID values produce a card; any other value, or none, falls back to
     * plain text.
     */
    public static final String BUSINESS_RESELLING_ITEM = "custom_message_resellingitem";
    public static final String BUSINESS_RESELLING_TRADE = "custom_message_resellingtrade";

    public LinearLayout cardLayout;
    public ImageView thumbImage;
    public TextView titleText;
    public TextView priceText;
    public TextView statusText;

    public CustomMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_adapter_content_reselling;
    }

    @Override
    public void initVariableViews() {
        cardLayout = rootView.findViewById(R.id.ll_reselling_card);
        thumbImage = rootView.findViewById(R.id.iv_reselling_thumb);
        titleText = rootView.findViewById(R.id.tv_reselling_title);
        priceText = rootView.findViewById(R.id.tv_reselling_price);
        statusText = rootView.findViewById(R.id.tv_reselling_status);
    }

    @Override
    public void bindContent(MessageInfo message, int position) {
        // Never null: missing or unparsable data yields an empty object, so business becomes an
        // empty string and the plain branch runs.
        JsonObject data = parse(message);
        String business = string(data, "businessID");
        boolean card = BUSINESS_RESELLING_ITEM.equals(business) || BUSINESS_RESELLING_TRADE.equals(business);
        thumbImage.setVisibility(card ? View.VISIBLE : View.GONE);
        priceText.setVisibility(card ? View.VISIBLE : View.GONE);
        statusText.setVisibility(card ? View.VISIBLE : View.GONE);
        // Cleared on every bind, so a plain message in a reused holder can't keep the previous
        // card's tap target.
        cardLayout.setOnClickListener(null);
        if (!card) {
            titleText.setText(message.getExtra() == null ? "" : message.getExtra().toString());
            return;
        }
        ImageLoader.loadRounded(thumbImage, string(data, "thumbnail"), null, 8);
        // A missing price shows as 0; Locale.CHINA fixes the decimal point, e.g. 12.5 gives
        // ¥12.50.
        double price = data.has("totalPrice") ? data.get("totalPrice").getAsDouble() : 0;
        priceText.setText(String.format(Locale.CHINA, "¥%.2f", price));
        if (BUSINESS_RESELLING_ITEM.equals(business)) {
            titleText.setText(string(data, "productName"));
            int count = data.has("totalCount") ? data.get("totalCount").getAsInt() : 0;
            statusText.setText(String.format(Locale.CHINA, "共%d件", count));
            // Copied into a local so the listener opens the id of this bind; a missing id is an
            // empty string.
            String resellingId = string(data, "resellingId");
            cardLayout.setOnClickListener(v -> ServiceLocator.getInstance().openResellingDetail(v.getContext(), resellingId));
        } else {
            titleText.setText(string(data, "title"));
            // A missing orderStatus reads as 0, which statusOf maps to an empty text.
            statusText.setText(statusOf(data.has("orderStatus") ? data.get("orderStatus").getAsInt() : 0));
            String transactionId = string(data, "transactionId");
            cardLayout.setOnClickListener(v -> ServiceLocator.getInstance().openOrderDetail(v.getContext(), transactionId));
        }
    }

    /** Order states of the trade messages: 1 ordered, 2 price changed, 3 closed, 4 paid. */
    private String statusOf(int orderStatus) {
        int res;
        switch (orderStatus) {
            case 1:
                res = R.string.im_order_status_created;
                break;
            case 2:
                res = R.string.im_order_status_price;
                break;
            case 3:
                res = R.string.im_order_status_closed;
                break;
            case 4:
                res = R.string.im_order_status_paid;
                break;
            // Any other code, 0 included, gives an empty text without a resource lookup.
            default:
                return "";
        }
        return rootView.getContext().getString(res);
    }

    private static JsonObject parse(MessageInfo message) {
        // A message without a TIM message or custom element is treated like one with no data.
        V2TIMCustomElem elem = message.getTimMessage() == null ? null : message.getTimMessage().getCustomElem();
        if (elem == null || elem.getData() == null) {
            return new JsonObject();
        }
        try {
            // The bytes are read as UTF-8; malformed JSON and JSON that is not an object both
            // throw runtime exceptions, caught below.
            return JsonParser.parseString(new String(elem.getData(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject data, String key) {
        // Missing keys and JSON null give an empty string; numbers come back as their text, e.g.
        // 42 as "42".
        return data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
    }
}
