/*
 * Unit tests, run under Robolectric so views, attributes and resources work on the JVM, for a
 * tinting image view, two Glide helpers, a sparse item list, an index-keyed pool and a flag check.
 * Each test builds its subject directly, drives it through public calls and checks the result with
 * JUnit asserts. Only the tint and Glide tests use the shared activity, as a Context. Two small
 * helpers in the file, an item equal by name and a pool that records what it creates and releases,
 * let the asserts see inside the list and the pool.
 */
package com.mivorio.dev620048.app682639;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.Request;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * TintableImageView, the Glide plug-ins, SparseItemList, IndexedPool and Flags.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The attribute set holds only R.attr.tint, so any colour filter the view ends up with comes
     * from that one value.
     */
    private TintableImageView tinted(String tint) {
        return new TintableImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.tint, tint).build());
    }

    @Test
    public void tintableImageViewTakesItsTintFromTheAttributeOrSetTint() {
        assertEquals(new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_IN), tinted("#FF0000").getColorFilter());

        // A framework colour state list; the assert below requires its disabled colour to differ
        // from the enabled one, so the test would prove nothing if the two matched.
        TintableImageView stateful = tinted("@android:color/primary_text_light");
        ColorStateList list = activity.getColorStateList(android.R.color.primary_text_light);
        // The view's own drawable state picks the colour, so the expected filter follows whatever
        // state the view is in now; 0 is the fallback if no state matches.
        int enabled = list.getColorForState(stateful.getDrawableState(), 0);
        assertEquals(new PorterDuffColorFilter(enabled, PorterDuff.Mode.SRC_IN), stateful.getColorFilter());
        stateful.setEnabled(false);
        int disabled = list.getColorForState(stateful.getDrawableState(), 0);
        assertNotEquals(enabled, disabled);
        assertEquals(new PorterDuffColorFilter(disabled, PorterDuff.Mode.SRC_IN), stateful.getColorFilter());

        stateful.setTint(ColorStateList.valueOf(0xFF00FF00), PorterDuff.Mode.MULTIPLY);
        assertEquals(new PorterDuffColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY), stateful.getColorFilter());
        // A null tint must remove the filter altogether, not leave the previous green one in
        // place.
        stateful.setTint(null, PorterDuff.Mode.SRC_IN);
        assertNull(stateful.getColorFilter());
    }

    @Test
    public void clearingTargetKeepsItsRequestInTheHolderAndRefusesSizing() {
        RequestHolder holder = new RequestHolder();
        ClearingTarget<Object> target = new ClearingTarget<>(holder);
        // Every call on this proxy returns null, so only its identity is used: the holder and the
        // target must both hand back this very object.
        Request request = (Request) Proxy.newProxyInstance(Request.class.getClassLoader(), new Class<?>[] {Request.class}, (proxy, method, args) -> null);
        target.setRequest(request);
        assertSame(request, holder.getRequest());
        assertSame(request, target.getRequest());

        // Both slots start at 0; the asserts below require the callback to have been given
        // Integer.MIN_VALUE for width and height, and getSize to throw IllegalArgumentException as
        // well.
        int[] size = new int[2];
        try {
            target.getSize((width, height) -> {
                size[0] = width;
                size[1] = height;
            });
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(Integer.MIN_VALUE, size[0]);
        assertEquals(Integer.MIN_VALUE, size[1]);
    }

    @Test
    public void glideConfigurationDecodesAsArgb8888() {
        DecodeFormat[] format = new DecodeFormat[1];
        // Records the format that applyOptions passes in while still applying it, so the test
        // reads the choice without inspecting the builder.
        GlideBuilder builder = new GlideBuilder(activity) {
            @Override
            public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
                format[0] = decodeFormat;
                return super.setDecodeFormat(decodeFormat);
            }
        };
        new GlideConfiguration().applyOptions(activity, builder);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format[0]);
    }

    /**
     * Equal by name, so two lists filled with separately built items can still compare equal.
     */
    private static final class Item implements StoreItem {
        private final String name;

        Item(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Item && ((Item) o).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void sparseItemListStoresWithinItsCapacity() {
        // Capacity 3: indices 3 and -1 are dropped, and toString lists only slots 0 and 1, because
        // the highest index stored is 1; the null put at 2 below adds no slot.
        SparseItemList list = new SparseItemList(3);
        assertNull(list.get(0));
        list.put(1, new Item("x"));
        list.put(3, new Item("past"));
        list.put(-1, new Item("before"));
        assertEquals("x", list.get(1).toString());
        assertNull(list.get(2));
        assertNull(list.get(3));
        assertEquals(SparseItemList.class.getName() + "{0:null, 1:x}", list.toString());
        list.put(1, null);
        list.put(2, null);
        assertEquals("a null put keeps the size", SparseItemList.class.getName() + "{0:null, 1:null}", list.toString());
    }

    @Test
    public void equalSparseItemListsHaveEqualHashCodes() {
        SparseItemList a = new SparseItemList();
        SparseItemList b = new SparseItemList();
        a.put(4, new Item("y"));
        b.put(4, new Item("y"));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.put(2, new Item("z"));
        assertNotEquals(a, b);
        // Same content at index 4, but capacity 11 against the default, and the lists must not be
        // equal.
        SparseItemList wider = new SparseItemList(11);
        wider.put(4, new Item("y"));
        assertNotEquals("capacity counts", a, wider);
    }

    /**
     * create hands out 0, 1, 2 in order, so an element's value tells when it was made, and
     * released keeps the release order.
     */
    private static final class CountingPool extends IndexedPool<Integer> {
        int created;
        final List<Integer> released = new ArrayList<>();

        @Override
        protected Integer create() {
            return created++;
        }

        @Override
        protected void release(Integer elem) {
            released.add(elem);
        }

        @Override
        protected Integer[] newArray(int size) {
            return new Integer[size];
        }
    }

    @Test
    public void directPoolCreatesEachSlotOnceGrowsAndReleasesRanges() {
        CountingPool pool = new CountingPool();
        // Index 1 gets element 0 and index 2 gets element 1; the second get(2) must reuse its
        // element, hence created is 2.
        pool.ensureCapacity(4, 4);
        pool.get(1);
        pool.get(2);
        pool.get(2);
        assertEquals(2, pool.created);
        pool.ensureCapacity(9, 16);
        pool.get(12);
        pool.get(1);
        assertEquals("grown to 16 with its elements kept", 3, pool.created);
        // The slot at index 2 holds element 1; removeFrom(10) then releases element 2, which index
        // 12 got after growing.
        pool.removeRange(2, 1);
        assertEquals(Arrays.asList(1), pool.released);
        pool.removeFrom(10);
        assertEquals(Arrays.asList(1, 2), pool.released);
        pool.released.clear();
        pool.removeRange(0, 100);
        assertEquals("a range past the array clears it all", Arrays.asList(0, 1, 2), pool.released);
    }

    @Test
    public void trackedPoolReusesSlotsByIndexAndReleasesFromStart() {
        CountingPool pool = new CountingPool();
        // With 8 slots, indices 10 and 18 meet in slot 2 (as the assert message says), so get(18)
        // releases element 0 and takes the slot over without creating a new element.
        pool.ensureCapacity(8, 100);
        pool.get(10);
        pool.get(18);
        assertEquals("index 18 takes over slot 2", Arrays.asList(0), pool.released);
        pool.get(18);
        assertEquals(1, pool.created);
        assertEquals(1, pool.released.size());

        pool.ensureCapacity(20, 100);
        pool.get(18);
        assertEquals("grown to 24, index 18 keeps its element", 1, pool.released.size());
        pool.removeRange(18, 1);
        assertEquals(Arrays.asList(0, 0), pool.released);
        pool.get(5);
        pool.clear();
        assertEquals("slot order: 5, then 18", Arrays.asList(0, 0, 1, 0), pool.released);
        pool.released.clear();
        // With 24 slots, index 30 creates element 2, and removeFrom(20) releases it since 30 is at
        // least 20.
        pool.get(30);
        pool.removeFrom(20);
        assertEquals("index 30 lies past the 24 slots", Arrays.asList(2), pool.released);
    }

    /**
     * Values 8 and 15 have the bit of value 8 set; 7 and 16 lack it, so only that bit decides.
     */
    @Test
    public void flagEightIsBitEightAlone() {
        assertTrue(Flags.hasFlagEight(8));
        assertTrue(Flags.hasFlagEight(15));
        assertFalse(Flags.hasFlagEight(7));
        assertFalse(Flags.hasFlagEight(16));
    }
}
