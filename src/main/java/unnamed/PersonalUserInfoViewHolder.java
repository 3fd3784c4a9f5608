/*
 * Fills a user info row from MainApplication.player: the avatar through ImageLoader, a VIP badge,
 * the name and an expiry line. The label reads as renew-date text when the first valid
 * subscription plan, primary before secondary, has status 1, and as expired-date text otherwise.
 * VIP accounts get a bullet, the label and then the date from UserSessionManager, with the date in
 * bold. Non-VIP accounts have the line hidden. When player is null, bind changes nothing.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingBase;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ColorTextBadge;

public final class PersonalUserInfoViewHolder extends BaseViewHolder<ZingBase> {

    private ImageView avatarView;
    private TextView accountNameView;
    private TextView expireView;
    private ColorTextBadge typeBadge;
    /**
     * Holds the ItemListener from create and passes it as the first argument of ImageLoader.load.
     * When it is null, the avatar is not loaded.
     */
    private ItemListener imageLoader;

    @Override
    public AbstractItemAdapter createAdapter(Home home) {
        // Returns null because this row shows account details and no item list.
        return null;
    }

    @Override
    public int getType() {
        return 1;
    }

    public static PersonalUserInfoViewHolder create(LayoutInflater layoutInflater, ItemListener itemListener, ViewGroup parent) {
        return new PersonalUserInfoViewHolder(layoutInflater.inflate(R.layout.rv_item_personal_user_info, parent, false), itemListener);
    }

    private PersonalUserInfoViewHolder(View itemView, ItemListener itemListener) {
        super(itemView);
        this.imageLoader = itemListener;
        typeBadge = (ColorTextBadge) itemView.findViewById(R.id.imgType);
        avatarView = (ImageView) itemView.findViewById(R.id.avatarView);
        accountNameView = (TextView) itemView.findViewById(R.id.tvAccountName);
        expireView = (TextView) itemView.findViewById(R.id.tvExpireName);
    }

    @Override
    public void bind(Home home) {
        // Stays false when subscriptionInfo is null, so the expired-date label is used.
        boolean autoRenew = false;
        if (MainApplication.player != null) {
            String title;
            ImageLoader.getInstance();
            String avatarUrl = MainApplication.player.getAvatar();
            // Skipped when no ItemListener was given, and avatarView then keeps whatever it showed
            // before.
            if (imageLoader != null) ImageLoader.load(imageLoader, avatarUrl, avatarView, new DisplayOptions());
            typeBadge.setType(MainApplication.player.isVip() ? 1 : 0);
            accountNameView.setText(MainApplication.player.getName());
            UserAccount account = MainApplication.player;
            if (account.subscriptionInfo != null) {
                UserAccount.SubscriptionInfo info = account.subscriptionInfo;
                // The first valid plan decides which date label is shown
                boolean renewing;
                // A valid primary plan decides even when its status is not 1. The secondary plan
                // counts only when the primary is null or invalid. For example, a valid primary
                // with status 0 and a valid secondary with status 1 give renewing false.
                if (info.primaryPlan != null && info.primaryPlan.isValid()) renewing = info.primaryPlan.status == 1;
                else if (info.secondaryPlan != null && info.secondaryPlan.isValid()) renewing = info.secondaryPlan.status == 1;
                else renewing = false;
                if (renewing) autoRenew = true;
            }
            if (autoRenew) title = itemView.getContext().getString(R.string.text_renew_date);
            else title = itemView.getContext().getString(R.string.text_expired_date);
            if (MainApplication.player.isVip()) {
                // Concatenating with "" turns the expiry value into text, whatever its type.
                String expiredDate = "" + UserSessionManager.getInstance().getExpiryDate();
                String viewStr = " \u2022 " + title  + expiredDate;
                SpannableStringBuilder ssb = new SpannableStringBuilder(viewStr);
                // The bold span covers the last expiredDate.length() characters, which is just the
                // date. For example, a 20-character line ending in an 8-character date is bold
                // from index 12 to 20.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), viewStr.length() - expiredDate.length(), viewStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                expireView.setText(ssb);
            } else {
                String expiredDate = "" + "N/A";
                String viewStr = title + expiredDate;
                SpannableStringBuilder ssb = new SpannableStringBuilder(viewStr);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), title.length(), viewStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // For non-VIP accounts the expiry line is hidden entirely.
                expireView.setVisibility(View.GONE);
            }


        }
    }

}
