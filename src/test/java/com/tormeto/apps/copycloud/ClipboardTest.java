/*
 * Covers the Clipboard model and ClipboardAdapter against Firestore: a parcel round trip, the
 * field names documents are stored under, and how adapter rows track a query. The query cases
 * cover documents being added, changed, deleted, or written while the adapter is stopped.
 */
package com.tormeto.apps.copycloud;

import android.os.Parcel;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.tormeto.apps.copycloud.adapter.ClipboardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    private static Clipboard roundTrip(Clipboard clip) {
        Parcel parcel = Parcel.obtain();
        clip.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end, so rewinding to 0 lets CREATOR read
        // from the first field.
        parcel.setDataPosition(0);
        return Clipboard.CREATOR.createFromParcel(parcel);
    }

    private static int count(Query query) {
        // No item listener or context is passed; the adapter is used only for its row count, read
        // right after startListening.
        ClipboardAdapter adapter = new ClipboardAdapter(query, null, null);
        adapter.startListening();
        return adapter.getItemCount();
    }

    @Test
    public void survivesAParcelAndIsStoredUnderItsKeys() {
        Clipboard clip = new Clipboard("parcelled", 1234L);
        Clipboard back = roundTrip(clip);
        assertEquals("parcelled", back.getCliptext());
        assertEquals(Long.valueOf(1234L), back.getTimelong());
        // A clip built without a Date keeps a null time through the parcel; once a date is set, it
        // survives the round trip too.
        assertNull(back.getTime());
        clip.setTime(new Date(5678L));
        assertEquals(new Date(5678L), roundTrip(clip).getTime());

        CollectionReference clips = FirebaseFirestore.getInstance().collection("keys").document("user").collection("Texts");
        clips.document("1").set(new Clipboard("stored", 1L));
        // Stored keys are capitalised: ordering on "Cliptext" or "Timelong" finds the document,
        // while "cliptext" matches none, because Firestore ordering leaves out documents that lack
        // the field.
        assertEquals(1, count(clips.orderBy("Cliptext", Query.Direction.ASCENDING)));
        assertEquals(1, count(clips.orderBy("Timelong", Query.Direction.ASCENDING)));
        assertEquals(0, count(clips.orderBy("cliptext", Query.Direction.ASCENDING)));
    }

    @Test
    public void adapterRowsFollowTheQueryOrder() {
        CollectionReference clips = FirebaseFirestore.getInstance().collection("order").document("user").collection("Texts");
        ClipboardAdapter adapter = new ClipboardAdapter(clips.orderBy("Timelong", Query.Direction.DESCENDING), null, null);
        // a and b exist before listening starts, and c and d arrive after it. The first check
        // therefore covers both the initial load and live additions, in the order 300, 250, 200,
        // 100.
        clips.document("a").set(new Clipboard("a", 100L));
        clips.document("b").set(new Clipboard("b", 200L));
        adapter.startListening();
        clips.document("c").set(new Clipboard("c", 300L));
        clips.document("d").set(new Clipboard("d", 250L));
        assertEquals(Arrays.asList("c", "d", "b", "a"), rows(adapter));
        // Changing only the text keeps b2 in b's slot, while raising a's time to 400 moves it from
        // last to first.
        clips.document("b").set(new Clipboard("b2", 200L));
        assertEquals(Arrays.asList("c", "d", "b2", "a"), rows(adapter));
        clips.document("a").set(new Clipboard("a2", 400L));
        assertEquals(Arrays.asList("a2", "c", "d", "b2"), rows(adapter));
        clips.document("d").delete();
        assertEquals(Arrays.asList("a2", "c", "b2"), rows(adapter));

        // An error event leaves the three rows in place, and stopListening empties the list. e,
        // written while stopped, shows up last at 50 once listening resumes.
        adapter.onEvent(null, new FirebaseFirestoreException("offline"));
        assertEquals(3, adapter.getItemCount());
        adapter.stopListening();
        assertEquals(0, adapter.getItemCount());
        clips.document("e").set(new Clipboard("e", 50L));
        adapter.startListening();
        assertEquals(Arrays.asList("a2", "c", "b2", "e"), rows(adapter));
    }

    private static List<String> rows(ClipboardAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(adapter.getSnapshot(i).toObject(Clipboard.class).getCliptext());
        }
        return rows;
    }
}
