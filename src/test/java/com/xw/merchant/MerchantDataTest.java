/*
 * Tests merchant view-data and widgets on their own, under a plain android.app.Application rather
 * than the app's own. TransferInfoData is filled from a HomeTransferInfoItemBean and checked field
 * by field, for its rent text and for equality by id. ChoiceMenu and BusinessTypePicker are shown
 * on bare activities and clicked directly, to check the position or value they report and that
 * they close.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xw.common.constant.BusinessType;
import com.xw.merchant.protocolbean.home.HomeTransferInfoItemBean;
import com.xw.merchant.protocolbean.service.MenuChoiceItem;
import com.xw.merchant.viewdata.transfer.TransferInfoData;
import com.xw.merchant.widget.menu.ChoiceMenu;
import com.xw.merchant.widget.picker.BusinessTypePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Merchant viewdata filled from protocol beans, and merchant pickers reporting the user's choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MerchantDataTest {

    @Test
    public void transferInfoFilledFromHomeBeanShowsRentInYuanAndTellsItemsApartById() {
        // The application supplies the resources that getRentText reads its unit text from.
        Application app = RuntimeEnvironment.getApplication();
        HomeTransferInfoItemBean bean = new HomeTransferInfoItemBean();
        bean.id = 42;
        bean.title = "旺铺转让";
        bean.industryName = "餐饮";
        // A null district must come back as an empty string.
        bean.districtName = null;
        bean.tradeAreaName = "五道口";
        // A rent of 150050 must show as 1500.5, so the value is divided by 100.
        bean.rent = 150050;
        bean.area = 80;
        bean.type = TransferInfoData.TYPE_RENT;

        TransferInfoData data = new TransferInfoData();
        assertTrue(data.fillDataWithBean(bean));
        assertEquals("旺铺转让", data.getTitle());
        assertEquals("", data.getDistrict());
        assertEquals("五道口", data.getStreet());
        assertEquals(TransferInfoData.TYPE_RENT, data.getRentType());
        String rent = data.getRentText(app);
        // Index 6 is the first character after "1500.5": a unit text may follow, but another
        // digit, as in "1500.50", fails.
        assertTrue(rent, rent.startsWith("1500.5") && !Character.isDigit(rent.charAt(6)));
        // Equality goes by id alone: a bare TransferInfoData(42) equals the fully filled one,
        // while 43 does not.
        assertEquals(new TransferInfoData(42), data);
        assertNotEquals(new TransferInfoData(43), data);

        // A rent of 0 is shown as 面议 instead of a number.
        bean.rent = 0;
        TransferInfoData negotiable = new TransferInfoData();
        negotiable.fillDataWithBean(bean);
        assertEquals("面议", negotiable.getRentText(app));
        // fillDataWithBean answers false for a bean of another type.
        assertFalse(new TransferInfoData().fillDataWithBean(new MenuChoiceItem("a", "b")));
    }

    @Test
    public void choiceMenuReportsTheClickedRowAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        // The anchor is given a place in the activity's content so the popup has a window to show
        // against.
        activity.setContentView(anchor, new FrameLayout.LayoutParams(100, 100));
        List<MenuChoiceItem> items = Arrays.asList(new MenuChoiceItem("添加员工", null), new MenuChoiceItem("批量导入", "新"));
        ChoiceMenu menu = new ChoiceMenu(activity, items);
        final List<Integer> chosen = new ArrayList<Integer>();
        menu.setOnMenuChoiceListener(new ChoiceMenu.OnMenuChoiceListener() {
            @Override
            public void onMenuChoice(View v, int position) {
                chosen.add(position);
            }
        });
        menu.show(anchor);
        assertTrue(menu.isShowing());
        ViewGroup rows = (ViewGroup) menu.getContentView();
        assertEquals(2, rows.getChildCount());
        // Clicking the second row must report position 1 to the listener and dismiss the menu.
        rows.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), chosen);
        assertFalse(menu.isShowing());
    }

    @Test
    public void businessTypePickerTakesTheTappedOptionAndShowsItsName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView display = new TextView(activity);
        BusinessTypePicker picker = new BusinessTypePicker(activity, display);
        display.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Retail's index in enum order is taken as its row in the dialog, which assumes the picker
        // lists values in that order.
        int retail = Arrays.asList(BusinessType.values()).indexOf(BusinessType.Retail);
        shadowOf(dialog).clickOnItem(retail);
        // Idling the main looper runs any posted click handling before the selection and the text
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BusinessType.Retail, picker.getSelected());
        assertEquals("零售", display.getText().toString());
        assertFalse(dialog.isShowing());
    }
}
