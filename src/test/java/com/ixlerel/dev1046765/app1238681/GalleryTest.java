/*
 * Robolectric tests of the galleries. Each grid must list its thumbnails and open its viewer on
 * the tapped photo. A reused grid cell must keep the picture of its last binding while decodes
 * stay within TextureLimits. Each viewer must show photos and captions, swipe, and keep the
 * caption toggle across a recreation.
 */
package com.ixlerel.dev1046765.app1238681;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static TextView caption(Activity viewer, int position) {
        // Screens.page gives the view of the page at that position in the viewer's pager.
        return (TextView) Screens.page(viewer, position).findViewById(R.id.caption);
    }

    @Test
    public void eachGridShowsItsThumbnailsAndATapOpensTheViewerOnThatPhoto() throws Exception {
        for (String grid : Screens.GRIDS) {
            Activity activity = Screens.start(grid, null);
            RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
            // The adapter holds one item per name in photo_index_files.
            assertEquals(grid, Screens.array(grid, "photo_index_files").length, recycler.getAdapter().getItemCount());
            assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
            // The child at index 2 is the third cell, so the viewer must open at position 2.
            View third = recycler.getChildAt(2);
            ImageView thumbnail = (ImageView) third.findViewById(R.id.thumbnail);
            Screens.awaitImage(thumbnail);
            // The thumbnail is square once its picture has loaded.
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);

            third.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // A grid's viewer class is the grid name with "_Content" added.
            assertEquals(Screens.PACKAGE + grid + "_Content", opened.getComponent().getClassName());
            assertEquals(2, opened.getIntExtra("index_position", -1));

            // Starting the viewer with that intent must land on page 2 and show caption 2.
            Activity viewer = Screens.start(grid + "_Content", opened);
            assertEquals(grid, 2, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
            assertEquals(grid, Screens.array(grid, "photo_captions")[2], caption(viewer, 2).getText().toString());
        }
    }

    @Test
    public void aRecycledCellKeepsItsLastPhotoAndDecodesStayWithinTheTextureLimits() throws Exception {
        // Clearing the singleton by reflection makes the next getInstance build an empty cache, so
        // this test's decodes really run.
        Field instance = ImageCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView.Adapter adapter = new Photogallery_1615865382_bfa5cb495b.PhotoAdapter(context, 32, null);
        // With 8 by 8 limits every decode samples down until each side is at most 8.
        TextureLimits.maxBitmapWidth = 8;
        TextureLimits.maxBitmapHeight = 8;
        try {
            String[] thumbnails = Screens.array(Screens.GRIDS[0], "photo_index_files");
            String first = Screens.GRIDS[0] + "/gallery_0/" + thumbnails[0];
            String second = Screens.GRIDS[0] + "/gallery_0/" + thumbnails[1];
            ImageCache cache = ImageCache.getInstance(context);
            ImageView other = new ImageView(context);
            other.setTag(second);
            // The cache is empty, so get returns null and the decode is queued.
            assertNull(cache.get(second, new ThumbnailLoadCallback(other, second)));
            Screens.awaitImage(other);
            // The decoded width stays within the limit.
            assertTrue(((BitmapDrawable) other.getDrawable()).getBitmap().getWidth() <= 8);

            RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            // The cell is bound to item 0 and then to item 1, as a scrolled recycler would do.
            // Item 1's picture is the one already cached for other.
            adapter.onBindViewHolder(cell, 0);
            adapter.onBindViewHolder(cell, 1);
            ImageView thumbnail = (ImageView) cell.itemView.findViewById(R.id.thumbnail);
            // The callback targets a fresh view whose tag is null, so onLoaded never applies
            // there.
            ThumbnailLoadCallback ignored = new ThumbnailLoadCallback(new ImageView(context), first);
            // The loop polls up to 500 times, 10 ms apart, until item 0's decode is cached. By
            // then its late load has had its chance to reach the cell.
            for (int i = 0; i < 500 && cache.get(first, ignored) == null; i++) {
                Thread.sleep(10);
                Screens.idle();
            }
            // The cell still shows item 1's cached drawable, so the stale load for item 0 did not
            // overwrite it.
            assertSame(other.getDrawable(), thumbnail.getDrawable());
        } finally {
            // The limits go back to 0, meaning unbounded, so later tests decode at full size.
            TextureLimits.maxBitmapWidth = 0;
            TextureLimits.maxBitmapHeight = 0;
        }
    }

    @Test
    public void eachViewerShowsPhotoTitleAndCaptionSwipesAndTogglesCaptionsAcrossARotation() throws Exception {
        for (String name : Screens.VIEWERS) {
            String[] titles = Screens.array(name, "photo_titles");
            String[] captions = Screens.array(name, "photo_captions");
            Class<? extends Activity> type = Class.forName(Screens.PACKAGE + name).asSubclass(Activity.class);
            // setup runs the lifecycle through resume, and visible attaches the window so isShown
            // can be true.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type,
                    new Intent(RuntimeEnvironment.getApplication(), type)).setup().visible();
            Screens.idle();
            Activity viewer = controller.get();
            ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
            // With no index extra, the viewer starts on page 0.
            assertEquals(name, 0, pager.getCurrentItem());
            View page = Screens.page(viewer, 0);
            Screens.awaitImage((ImageView) page.findViewById(R.id.photo));
            assertEquals(name, titles[0], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(name, captions[0], caption(viewer, 0).getText().toString());
            assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());

            // Moving to page 1 makes that page current.
            pager.setCurrentItem(1);
            Screens.idle();
            assertEquals(name, captions[1], caption(viewer, 1).getText().toString());
            assertTrue(caption(viewer, 1).isShown());

            // The menu toggle hides the captions on every live page, not only the current one.
            shadowOf(viewer).clickMenuItem(R.id.captions);
            assertTrue(name, !caption(viewer, 1).isShown() && !caption(viewer, 0).isShown());
            // recreate builds a new activity, as a rotation does; the pager identity check below
            // proves the views are new.
            controller.recreate();
            Screens.idle();
            viewer = controller.get();
            assertNotSame(pager, viewer.findViewById(R.id.pager));
            // Captions stay hidden on the current page and its new neighbour after recreation.
            assertTrue(name, !caption(viewer, 1).isShown() && !caption(viewer, 2).isShown());

            shadowOf(viewer).clickMenuItem(R.id.captions);
            // Toggling again shows them on both pages.
            assertTrue(name, caption(viewer, 1).isShown() && caption(viewer, 2).isShown());
        }
    }
}
