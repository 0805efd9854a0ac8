/*
 * Lists pickup ticket share logs page by page through OrderRepository and, on the tab whose
 * key_type is 1, heads them with the user's own tickets. The type set by newInstance is copied
 * into type by loadData and sent by refreshData, which always asks for page 1, and by loadData2,
 * which asks for currentPage. loadMyTickets fills the header; tapping a level row calls
 * startShare, which reloads the header, refreshes the list and shares the new log to WeChat.
 * Smelting reloads only the header.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.basemodule.bean.shop.ticket.MyPickupTicket;
import com.brirelio.basemodule.bean.shop.ticket.PickupTicket;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * One tab of the pickup ticket page: the share logs of status key_type (1 being shared, 2 ticket
 * issued), newest first. The "being shared" tab also heads the list with the user's own tickets:
 * each level can start a share (the log joins this list), three tickets can be smelted into one
 * of the next level. A log still being shared invites friends through the WeChat share.
 */
public class TicketListFragment extends BaseRefreshListFragment<PickupTicket> {

    public OrderRepository repository = OrderRepository.createWithOwner(this);
    /**
     * Copied from the key_type argument in loadData; a missing argument gives 1, the tab with the
     * ticket header.
     */
    public int type;
    /**
     * totalView and levelLayout stay null until getHeaderView inflates the header, which happens
     * only on tab 1, so loadMyTickets stops early while totalView is null.
     */
    public TextView totalView;
    public LinearLayout levelLayout;

    public static TicketListFragment newInstance(int type) {
        TicketListFragment fragment = new TicketListFragment();
        // The type goes into the arguments because both getHeaderView and loadData read it from
        // there, with the same key and default 1.
        fragment.setArguments(BundleBuilder.create().putInt("key_type", type).getBundle());
        return fragment;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getBaseActivity());
    }

    @Override
    public PickupTicketAdapter createAdapter(List<PickupTicket> list) {
        PickupTicketAdapter adapter = new PickupTicketAdapter(list);
        // The listener given to F0 acts only on clicks on the tv_share view, sharing the log at
        // that position in items; clicks on other child views do nothing.
        adapter.F0((a, view, position) -> {
            if (view.getId() == R.id.tv_share) {
                shareToWechat(items.get(position));
            }
        });
        return adapter;
    }

    @Override
    public View getHeaderView() {
        // The header is inflated once and cached in headerView; on other tabs this method never
        // sets it.
        if (headerView == null && getInt("key_type", 1) == 1) {
            headerView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.shop_layout_ticket_header, (ViewGroup) rootView, false);
            totalView = headerView.findViewById(R.id.tv_ticket_total);
            levelLayout = headerView.findViewById(R.id.ll_ticket_levels);
            headerView.findViewById(R.id.tv_smelt).setOnClickListener(v -> smelt());
        }
        return headerView;
    }

    @Override
    public void loadData() {
        // type is set before super.loadData so that any request the base class starts carries this
        // tab's type; the user's tickets are then loaded only for tab 1.
        type = getInt("key_type", 1);
        super.loadData();
        if (type == 1) {
            loadMyTickets();
        }
    }

    @Override
    public void loadData2() {
        repository.getPickupTicketShareLogs(type, currentPage, new TypedResponseCallback<PickupTicket>(PickupTicket.class) {
            @Override
            public void onError2(int code, String message) {
                onLoadMoreResult(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<PickupTicket>> response) {
                appendPage(response);
            }
        });
    }

    @Override
    public void refreshData() {
        // A refresh starts from page 1 whatever currentPage holds, and refreshPage takes its
        // response where loadData2 appends.
        repository.getPickupTicketShareLogs(type, 1, new TypedResponseCallback<PickupTicket>(PickupTicket.class) {
            @Override
            public void onError2(int code, String message) {
                onLoadMoreResult(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<PickupTicket>> response) {
                refreshPage(response);
            }
        });
    }

    /** The user's tickets by level, each with its share button. */
    public final void loadMyTickets() {
        repository.getMyPickupTickets(new TypedResponseCallback<MyPickupTicket>(MyPickupTicket.class) {
            @Override
            public void onPageSuccess(PageResponse<MyPickupTicket> response) {
                MyPickupTicket mine = response.getData();
                // Nothing is drawn when the server returns no data or the header was never
                // inflated, as on the key_type 2 tab.
                if (mine == null || totalView == null) {
                    return;
                }
                // The format takes the total count, today's participation count and the daily
                // maximum; for 5, 1 and 3 the numbers read 5 and 1/3.
                totalView.setText(String.format("我的赏券 %d 张，今日已分享 %d/%d 次", mine.getTotalCount(),
                        mine.getParticipationTimes(), mine.getMaxTimesDaily()));
                // Old rows are removed first so that reloading after a share or a smelt does not
                // stack duplicates; a null ticket list leaves the section empty.
                levelLayout.removeAllViews();
                if (mine.getPickupTickets() == null) {
                    return;
                }
                for (PickupTicket ticket : mine.getPickupTickets()) {
                    TextView levelView = new TextView(getBaseActivity());
                    // Each level row is a plain TextView padded 8dp above and below; for level
                    // text A and a count of 2 it starts with A ×2.
                    levelView.setPadding(0, DensityUtils.dpToPx(8), 0, DensityUtils.dpToPx(8));
                    levelView.setText(String.format("%s ×%d  去分享", ticket.getLevelEx(), ticket.getTotalCount()));
                    levelView.setOnClickListener(v -> startShare(ticket.getLevel()));
                    levelLayout.addView(levelView);
                }
            }

            @Override
            public void onError2(int code, String message) {
                showToast(message);
            }
        });
    }

    /** Starts sharing one ticket of this level; the new log is then shared to WeChat. */
    public final void startShare(int level) {
        repository.shareLevelPickupTicket(level, new TypedResponseCallback<PickupTicket>(PickupTicket.class) {
            @Override
            public void onPageSuccess(PageResponse<PickupTicket> response) {
                // Both the header and the list are reloaded, because a share changes the user's
                // tickets and adds a log; WeChat opens only if the response carries the new log.
                loadMyTickets();
                refreshData();
                if (response.getData() != null) {
                    shareToWechat(response.getData());
                }
            }

            @Override
            public void onError2(int code, String message) {
                showToast(message);
            }
        });
    }

    /** Smelts three of the lowest tickets into one of the next level. */
    public final void smelt() {
        repository.smeltPickupTickets(3, new TypedResponseCallback<PickupTicket>(PickupTicket.class) {
            @Override
            public void onPageSuccess(PageResponse<PickupTicket> response) {
                showToast("熔炼成功");
                loadMyTickets();
            }

            @Override
            public void onError2(int code, String message) {
                showToast(message);
            }
        });
    }

    /** Invites friends to a shared ticket: its share card goes to WeChat. */
    public final void shareToWechat(PickupTicket ticket) {
        PickupTicket.ShareObj shareObj = ticket.getShareObj();
        // Without a share object, or once the fragment has no activity, nothing is shared and no
        // message is shown.
        if (shareObj == null || getBaseActivity() == null) {
            return;
        }
        // The share is a web card, sent to WEIXIN only: the WeChat URL as its link, title and
        // description as its text, the thumbnail URL as its image.
        UMWeb web = new UMWeb(shareObj.getWechatUrl());
        web.setTitle(shareObj.getTitle());
        web.setDescription(shareObj.getDesc());
        web.setThumb(new UMImage(getBaseActivity(), shareObj.getThumbnailUrl()));
        new ShareAction(getBaseActivity())
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    // Starting and cancelling are silent; only a finished share or an error shows
                    // a toast.
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable throwable) {
                        showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                })
                .share();
    }
}
