/*
 * Exercises search history through the same repository tasks the app uses, and checks that a
 * failing provider batch reaches its caller.
 */
package com.syletec.datahelper.db;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import unnamed.AppRepository;
import unnamed.MusicContract;
import unnamed.QueueTask;
import unnamed.RepositoryOnSubscribe;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZingContentProviderTest {
    /**
     * blockingAwait finishes each save before the next one starts, so the history order is fixed.
     */
    private static void search(ContentResolver resolver, String query) {
        // As SearchFragment saves a typed query.
        Completable.create(new QueueTask(AppRepository.getInstance(RuntimeEnvironment.getApplication()), query)).blockingAwait();
    }

    @Test
    public void searchHistoryKeepsQueriesNewestFirst() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Saves q0 to q16, then " q5 " again with spaces. The assertions expect it to be trimmed
        // and moved to the front rather than stored twice.
        for (int i = 0; i < 17; i++) search(resolver, "q" + i);
        search(resolver, " q5 ");
        // As the search screen reads it back (HotKeywordExplorerFragment).
        List<String> history = Observable.create(new RepositoryOnSubscribe(20, AppRepository.getInstance(RuntimeEnvironment.getApplication()))).blockingFirst();
        // Only 15 queries come back although 20 were asked for, so the store keeps the 15 newest.
        // Here those are q5 and then q16 down to q3, which drops q0.
        assertEquals(15, history.size());
        assertEquals("q5", history.get(0));
        assertEquals("q16", history.get(1));
        assertFalse(history.contains("q0"));
    }

    @Test
    public void failedBatchReachesCaller() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // An insert runs ahead of the failing update in the same batch.
        ops.add(ContentProviderOperation.newInsert(MusicContract.HISTORY_URI).withValue("his_content", "q1").build());
        // No row holds "q2", so the expected count of 1 fails.
        ops.add(ContentProviderOperation.newUpdate(MusicContract.HISTORY_URI).withValue("his_content", "q3")
                .withSelection("his_content = ?", new String[]{"q2"}).withExpectedCount(1).build());
        try {
            // The batch must throw OperationApplicationException; returning normally fails the
            // test.
            resolver.applyBatch(ZingContentProvider.AUTHORITY, ops);
            fail("the batch was rolled back without telling the caller");
        } catch (OperationApplicationException expected) {
        }
    }
}
