/*
 * Checks the three-level region picker fed from region_cn.db. Provinces, cities and districts take
 * turns in one RecyclerView, and back steps up one level. Picking a district finishes with the
 * picks as a string and as InfoItem extras. The second test blocks the database copy and checks
 * that the loading view still gives way to an empty list.
 */
package com.belrerel.news.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.account.model.InfoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.belrerel.news.account.LoginActivityTest.click;
import static com.belrerel.news.account.UserInfoActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegionSelectActivityTest extends AppTestBase {

    @Test
    public void provincesCitiesDistrictsBackStepsUpAndTheResultCarriesThePicks() {
        RegionSelectActivity region = Robolectric.buildActivity(RegionSelectActivity.class).setup().get();
        // the loading view stands in the list's place until the database is in
        waitUntil(() -> region.findViewById(R.id.rv_info_list) != null);
        RecyclerView list = region.findViewById(R.id.rv_info_list);
        // Rows fill in only after the database has loaded, so the test waits for a province to
        // appear.
        waitUntil(() -> row(list, "广东省") != null);
        assertNotNull(row(list, "北京市"));

        // After a province only its own cities are listed; a city of another province is absent.
        click(row(list, "广东省"));
        assertNotNull(row(list, "广州市"));
        assertNotNull(row(list, "珠海市"));
        assertNull(row(list, "杭州市"));
        click(row(list, "深圳市"));
        assertNotNull(row(list, "福田区"));
        assertNull(row(list, "天河区"));

        // The first back returns to the cities of the chosen province, the second to the
        // provinces; back at the top level does not close the screen in this test.
        region.onBackPressed();
        assertNotNull(row(list, "深圳市"));
        region.onBackPressed();
        assertNotNull(row(list, "四川省"));
        assertFalse(region.isFinishing());

        click(row(list, "广东省"));
        click(row(list, "深圳市"));
        click(row(list, "南山区"));
        // Picking a district ends the screen with RESULT_OK and no further step.
        assertTrue(region.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(region).getResultCode());
        Intent result = shadowOf(region).getResultIntent();
        // The picks are joined with single spaces, province first.
        assertEquals("广东省 深圳市 南山区", result.getStringExtra("REGION_SELECT_STRING"));
        assertEquals("广东省", ((InfoItem) result.getSerializableExtra("REGION_SELECT_PROVINCE")).getName());
        assertEquals("深圳市", ((InfoItem) result.getSerializableExtra("REGION_SELECT_CITY")).getName());
        InfoItem district = (InfoItem) result.getSerializableExtra("REGION_SELECT_DISTRICT");
        assertEquals("南山区", district.getName());
        // The district's id comes from its database row, not from its position in the list.
        assertEquals(16, district.getId());

        // InfoPicActivity shares the same list layout id.
        Activity pic = Robolectric.buildActivity(InfoPicActivity.class).setup().get();
        assertNotNull(pic.findViewById(R.id.rv_info_list));
    }

    @Test
    public void aFailedDatabaseCopyEndsTheLoadingView() throws Exception {
        // The databases folder is a plain file, so region_cn.db can't be written into it.
        File databases = RuntimeEnvironment.getApplication().getDatabasePath("region_cn.db").getParentFile();
        // listFiles returns null when the folder does not exist yet, which the loop guard allows
        // for.
        File[] inside = databases.listFiles();
        for (int i = 0; inside != null && i < inside.length; i++) {
            // The files go first because File.delete cannot remove a folder that still has files
            // in it.
            inside[i].delete();
        }
        databases.delete();
        // createNewFile returns true only when nothing was at that path, which proves the folder
        // is gone.
        assertTrue(databases.createNewFile());

        RegionSelectActivity region = Robolectric.buildActivity(RegionSelectActivity.class).setup().get();
        waitUntil(() -> region.findViewById(R.id.rv_info_list) != null); // the loading view has given the list its place back
        RecyclerView list = region.findViewById(R.id.rv_info_list);
        // No adapter was set, so the failure leaves an empty list rather than a crash.
        assertNull(list.getAdapter());
    }
}
