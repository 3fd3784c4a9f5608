/*
 * Fetches the promoted items from RestApi and posts each one as a recommendation notification
 * whose tap opens MainActivity on top of its declared parent activities. onStartCommand subscribes
 * on an IO thread; onNext makes sure the recommendation channel exists, then for each
 * recommendation fills one reused RecommendationBuilder per item and hands the result to
 * postNotification. buildPendingIntent supplies each item's tap action, and postNotification
 * caches the NotificationManager in a field on first use.
 */
package vng.zing.mp3.recommedation;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;

import com.quadeno.mp3.data.model.Recommendation;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.helper.RestApi;

import java.util.ArrayList;

import unnamed.ConnectivityHelper;
import unnamed.NotificationChannels;
import unnamed.ObserverBase;
import unnamed.RecommendationBuilder;
import unnamed.RecommendationChannel;
import io.reactivex.rxjava3.schedulers.Schedulers;

import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity;

public class UpdateRecommendationsService extends Service {
    public static final int notificationBaseId = 0;

    /**
     * The system notification manager
     */
    public NotificationManager notificationManager;

    public UpdateRecommendationsService() {
        notificationManager = null;
    }

    /**
     * Builds a back stack the way TaskStackBuilder does: the declared parent chain of
     * MainActivity, then a details intent carrying the item under EXTRA_RECOMMENDATION, all
     * wrapped in one activities PendingIntent. A parent the package manager cannot find is
     * rethrown as IllegalArgumentException.
     */
    public final PendingIntent buildPendingIntent(ZingBase zingBase) {
        Intent detailsIntent = new Intent(this, MainActivity.class);
        detailsIntent.putExtra("EXTRA_RECOMMENDATION", zingBase);

        ArrayList<Intent> list = new ArrayList<>();
        ComponentName name = new ComponentName(this, MainActivity.class);
        int insertIndex = list.size();

        Intent parentIntent;
        try {
            // Each parent is inserted at the same fixed index, so farther ancestors end up first.
            // For A, then B, then MainActivity: B gives [B], then A gives [A, B], then the
            // details intent is appended.
            for (parentIntent = NavUtils.getParentActivityIntent(this, name); parentIntent != null; parentIntent = NavUtils.getParentActivityIntent(this, parentIntent.getComponent())) {
                list.add(insertIndex, parentIntent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }

        list.add(detailsIntent);

        // The item id as action makes each item's intent differ by filter and not only by extras;
        // otherwise pending intents with request code 0 would match as one and FLAG_UPDATE_CURRENT
        // would overwrite earlier items' extras with the latest.
        detailsIntent.setAction((zingBase.getId()));
        if (list.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        } else {
            Intent[] intents = list.toArray(new Intent[0]);
            // Only the first intent, copied so the list entry is untouched, gets the task flags:
            // it starts a fresh task from this non-activity context, clears any existing one and
            // puts the home screen behind it.
            intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

            return PendingIntent.getActivities(this, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
        }
    }

    /**
     * Each start request launches one fetch; the subscription is not kept, and an Exception or
     * UnsatisfiedLinkError thrown while setting it up is caught so the start call still returns.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            RestApi.getInstance().getPromoteItems2()
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ObserverBase<ArrayList<Recommendation>>() {
                        @Override
                        public void onError(Throwable e) {
                            // Fetch errors are left to ObserverBase, and no notification is posted
                            // for that start.
                            super.onError(e);
                        }

                        @Override
                        public void onNext(ArrayList<Recommendation> recommendations) {
                            super.onNext(recommendations);

                            try {
                                NotificationManager notificationManager =
                                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                                // A channel is needed when ConnectivityHelper.isAtLeastOreo()
                                // holds: NotificationChannels.prepare runs first, and the
                                // recommendation channel is created only when
                                // RecommendationChannel.find reports it absent; all of this is
                                // skipped without a manager.
                                if (ConnectivityHelper.isAtLeastOreo()) {
                                    // Create a notification channel for app notifications.
                                    NotificationChannel channel = RecommendationChannel.create();
                                    if (notificationManager != null) {
                                        NotificationChannels.prepare(notificationManager);
                                        if (RecommendationChannel.find(notificationManager) == null) {
                                            notificationManager.createNotificationChannel(channel);
                                        }
                                    }
                                }

                                for (final Recommendation recommendation : recommendations) {
                                    try {

                                        // One builder serves every item of this recommendation;
                                        // each pass overwrites priority, title, description, image
                                        // and intent before build(), while context and icon stay
                                        // as set here.
                                        RecommendationBuilder builder = new RecommendationBuilder();
                                        builder.mContext = UpdateRecommendationsService.this;
                                        builder.smallIcon = R.drawable.logo;

                                        // Items are cast to the class the kind implies; a null
                                        // items list or a mismatched class throws, the catch below
                                        // skips the rest of that recommendation, and later
                                        // recommendations still post. Other kinds post nothing.
                                        switch (recommendation.kind) {
                                            case 0:
                                            case 11:

                                                for (int i = 0; i < recommendation.items.size(); ++i) {
                                                    ZingSong zingSong = (ZingSong) recommendation.items.get(i);
                                                    // Songs get priorities counting down from 30 and ids
                                                    // counting up from 30: the third song (i = 2) has
                                                    // priority 28 and id 32.
                                                    builder.mPriority = (30 - i);
                                                    builder.title = zingSong.title;
                                                    builder.description = zingSong.artist;
                                                    builder.imageUri = zingSong.thumbnail;
                                                    builder.mIntent = buildPendingIntent(zingSong);
                                                    NotificationCompat.Builder notification = builder.build();
                                                    notification.setChannelId("com.quadeno.mp3.notify.recommendation");

                                                    postNotification((i + 30), notification);
                                                }

                                                break;
                                            case 1:

                                                for (int i = 0; i < recommendation.items.size(); ++i) {
                                                    ZingVideo zingVideo = (ZingVideo) recommendation.items.get(i);
                                                    // Videos use base 20 and albums base 40 the same
                                                    // way; notify replaces a notification with the same
                                                    // id, so a later refresh updates items in place by
                                                    // position.
                                                    builder.mPriority = (20 - i);
                                                    builder.title = zingVideo.title;
                                                    builder.description = zingVideo.artistName;
                                                    builder.imageUri = zingVideo.thumbnail;
                                                    builder.mIntent = buildPendingIntent(zingVideo);
                                                    NotificationCompat.Builder notification = builder.build();
                                                    notification.setChannelId("com.quadeno.mp3.notify.recommendation");

                                                    postNotification((i + 20), notification);
                                                }
                                                break;
                                            case 2: // ALBUM
                                            case 3:
                                                for (int i = 0; i < recommendation.items.size(); ++i) {
                                                    ZingAlbum zingAlbum = (ZingAlbum) recommendation.items.get(i);
                                                    builder.mPriority = (40 - i);
                                                    builder.title = zingAlbum.title;
                                                    builder.description = zingAlbum.shareUrl;
                                                    builder.imageUri = zingAlbum.thumbnail;
                                                    builder.mIntent = buildPendingIntent(zingAlbum);
                                                    NotificationCompat.Builder notification = builder.build();
                                                    notification.setChannelId("com.quadeno.mp3.notify.recommendation");

                                                    postNotification((i + 40), notification);
                                                }

                                                break;
                                        }

                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                }

                            } catch (Exception ignored) {
                            }
                        }
                    });
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } catch (UnsatisfiedLinkError ignored) {
        }

        // Returns the base Service default for restarting after the process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only started, never bound, so null is returned.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Wraps the builder in a BigPictureStyle and posts the styled notification under id, replacing
     * one already posted with that id; nothing is posted when no NotificationManager is available.
     */
    public final void postNotification(int id, NotificationCompat.Builder notification) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            NotificationCompat.Style style = new NotificationCompat.BigPictureStyle();
            style.setBuilder(notification);
            notificationManager.notify(id, style.build());
        }
    }


}
