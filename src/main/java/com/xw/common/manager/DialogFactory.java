/*
 * Builds the app's dialogs ready to use. Most methods only construct a dialog class. The list and
 * choice builders also fill in items and may preselect one. An item's tag is one of three things:
 * its index, a constant's Integer value, or the constant itself, depending on the method. The
 * recruiting option builders (age, experience, holiday, salary, gender, education, work years,
 * wages) funnel through choiceDialog or listDialog. Both of those end in selectSameTag, which
 * preselects by tag equality. The factory keeps no state, and the two static builders can be
 * called without an instance.
 */
package com.xw.common.manager;

import android.content.Context;

import com.xw.common.R;
import com.xw.common.bean.WheelViewBean;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.constant.AgeType;
import com.xw.common.constant.Education;
import com.xw.common.constant.Gender;
import com.xw.common.constant.HolidayType;
import com.xw.common.constant.SalaryType;
import com.xw.common.constant.Wages;
import com.xw.common.constant.WorkExperience;
import com.xw.common.widget.ChoiceItem;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.ListItem;
import com.xw.common.widget.TwoLineWheelView;
import com.xw.common.widget.dialog.CategoryDialog;
import com.xw.common.widget.dialog.ChoiceDialog;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DatePickerDialog;
import com.xw.common.widget.dialog.DateSelectDialog;
import com.xw.common.widget.dialog.DateTimePickerDialog;
import com.xw.common.widget.dialog.DistrictDialog;
import com.xw.common.widget.dialog.DistrictPickerDialog;
import com.xw.common.widget.dialog.IndustryPickerDialog;
import com.xw.common.widget.dialog.InputDialog;
import com.xw.common.widget.dialog.ListDialog;
import com.xw.common.widget.dialog.MessageDialog;
import com.xw.common.widget.dialog.MultiChoiceDialog;
import com.xw.common.widget.dialog.OperateDialog;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.PositionSelectDialog;
import com.xw.common.widget.dialog.RemarkDialog;
import com.xw.common.widget.dialog.ResultDialog;
import com.xw.common.widget.dialog.SelectDialog;
import com.xw.common.widget.dialog.ServicePickerDialog;
import com.xw.common.widget.dialog.TagInputDialog;
import com.xw.common.widget.dialog.TimePickerDialog;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.WeekSelectDialog;
import com.xw.common.widget.dialog.WheelPickerDialog;
import com.xw.common.widget.dialog.YearMonthPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框的工厂：按用途建好各对话框（选项对话框带好选项，选项的 tag 是对应的常量）。
 * 对话框本身在 com.xw.common.widget.dialog。
 */
public class DialogFactory {

    // ------------------------------ 提示与确认 ------------------------------ //

    public AlertDialog2 createAlertDialog(Context context) {
        // Returns the dialog with no setup; createStaffNumberDialog is the variant that also sets
        // the button texts.
        return new AlertDialog2(context);
    }

    public ConfirmDialog createConfirmDialog(Context context) {
        return new ConfirmDialog(context);
    }

    /** 操作结果（如发送成功）；cancelable 为是否可按返回键关闭 */
    public ResultDialog createResultDialog(Context context, boolean cancelable) {
        // Cancelable is applied before the dialog is returned, so it already holds the first time
        // the caller shows it.
        ResultDialog dialog = new ResultDialog(context);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /** 职位下有员工时的删除确认：左边"确定"报告 BUTTON_POSITIVE，右边"取消" */
    public AlertDialog2 createStaffNumberDialog(Context context) {
        AlertDialog2 dialog = new AlertDialog2(context);
        // The confirm text goes first and the cancel text second; swapping the two ids swaps which
        // side carries the delete confirmation.
        dialog.setButtons(R.string.xw_dialog_do_confirm, R.string.xw_cancel);
        return dialog;
    }

    // ------------------------------ 电话 ------------------------------ //

    /** @param singleLine 号码与说明是否显示在一行 */
    public CallDialog createCallDialog(Context context, boolean singleLine) {
        // Pass-through; the singleLine flag only reaches the CallDialog constructor.
        return new CallDialog(context, singleLine);
    }

    /** 号码列表 */
    public ActionSheetDialog createPhoneListDialog(Context context, List<? extends DialogItem> items) {
        // The caller's items are handed over as they are, so their tags are whatever the caller
        // set.
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.setItems(items);
        return dialog;
    }

    // ------------------------------ 输入 ------------------------------ //

    public InputDialog createInputDialog(Context context, String title, String hint, InputDialog.InputListener listener) {
        // Pass-through; the listener given here is the one that receives the entered text.
        return new InputDialog(context, title, hint, listener);
    }

    public MessageDialog createMessageDialog(Context context) {
        return new MessageDialog(context);
    }

    /**
     * Same parameters as createInputDialog, but the result is a MessageDialog.
     */
    public MessageDialog createMessageDialog(Context context, String title, String hint,
            InputDialog.InputListener listener) {
        return new MessageDialog(context, title, hint, listener);
    }

    /**
     * The image path and hint go straight to the RemarkDialog constructor; nothing is loaded here.
     */
    public RemarkDialog createRemarkDialog(Context context, String imagePath, String hint,
            InputDialog.InputListener listener) {
        return new RemarkDialog(context, imagePath, hint, listener);
    }

    public TagInputDialog createTagInputDialog(Context context) {
        return new TagInputDialog(context);
    }

    // ------------------------------ 日期与时间 ------------------------------ //

    public DatePickerDialog createDatePickerDialog(Context context) {
        return new DatePickerDialog(context);
    }

    public DateSelectDialog createDateSelectDialog(Context context) {
        return new DateSelectDialog(context);
    }

    public DateTimePickerDialog createDateTimePickerDialog(Context context) {
        return new DateTimePickerDialog(context);
    }

    public TimePickerDialog createTimePickerDialog(Context context) {
        return new TimePickerDialog(context);
    }

    /** 年月选择 */
    public YearMonthPickerDialog createMonthPicker(Context context) {
        return new YearMonthPickerDialog(context);
    }

    // ------------------------------ 列表 ------------------------------ //

    /** 选项列表（选项由调用方 setItems） */
    public ActionSheetDialog createActionSheet(Context context, boolean checkable) {
        return new ActionSheetDialog(context, checkable);
    }

    /** 文字选项列表，选项的 tag 为下标 */
    public ActionSheetDialog createActionSheet(Context context, String[] names) {
        // Each name's tag is its boxed index, so {"编辑", "删除"} gives tags 0 and 1. An empty array
        // gives a dialog with no items.
        List<DialogItem> items = new ArrayList<DialogItem>();
        for (int i = 0; i < names.length; i++) {
            items.add(new DialogItem(names[i], i));
        }
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.setItems(items);
        return dialog;
    }

    /**
     * 选项列表
     *
     * @param selectedIndex 选中项的下标，-1 为不选
     */
    public ActionSheetDialog createActionSheet(Context context, List<? extends DialogItem> items, int selectedIndex) {
        // The dialog is made checkable only when a real index is given, so -1 yields a plain list.
        ActionSheetDialog dialog = new ActionSheetDialog(context, selectedIndex >= 0);
        dialog.setItems(items);
        // The bounds check means an index past the end (for example 5 with 3 items) still gives a
        // checkable dialog but selects nothing.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            dialog.selectItem(items.get(selectedIndex));
        }
        return dialog;
    }

    /** 单选列表，选中 selected */
    public ActionSheetDialog createListDialog(Context context, List<? extends DialogItem> items, DialogItem selected) {
        // This is always checkable. The selected object is passed to selectItem directly, with no
        // tag match and no check that it is in items, unlike selectSameTag.
        ActionSheetDialog dialog = new ActionSheetDialog(context, true);
        dialog.setItems(items);
        dialog.selectItem(selected);
        return dialog;
    }

    /**
     * 列表对话框：选项全是 ListItem 时为 ListDialog，否则为 ActionSheetDialog（返回类型随调用方所赋的变量）
     */
    @SuppressWarnings("unchecked")
    public <D extends ActionSheetDialog> D createListDialog(Context context, List<? extends DialogItem> items) {
        // This starts false for an empty list, so no items means the ActionSheetDialog branch. The
        // &= keeps it false once any item is not a ListItem; for example, [ListItem, DialogItem]
        // ends false.
        boolean allListItems = !items.isEmpty();
        for (DialogItem item : items) {
            allListItems &= item instanceof ListItem;
        }
        if (allListItems) {
            // The unchecked cast to List<ListItem> holds because every element was checked above.
            return (D) new ListDialog(context, (List<ListItem>) items);
        }
        ActionSheetDialog dialog = new ActionSheetDialog(context, true);
        dialog.setItems(items);
        // D is inferred from the caller's variable. If the caller assigns the result to a
        // ListDialog while an item is not a ListItem, the ClassCastException is raised at the
        // caller's assignment, not here.
        return (D) dialog;
    }

    /** 底部列表（选项由调用方 setItems） */
    public ActionSheetDialog createListDialog(Context context, boolean checkable, boolean multiLine) {
        // The choice mode is set after construction through setChoiceMode rather than through the
        // constructor flag.
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.setChoiceMode(checkable, multiLine);
        return dialog;
    }

    /** 多选列表（选项由调用方 setItems） */
    public MultiChoiceDialog createMultiChoiceDialog(Context context) {
        return new MultiChoiceDialog(context);
    }

    /** 星期多选 */
    public WeekSelectDialog createWeekSelectDialog(Context context) {
        return new WeekSelectDialog(context);
    }

    /** 操作列表（operates 为 null 时由调用方 setItems） */
    public OperateDialog createOperateDialog(Context context, List<SortConstans> operates) {
        // Passed through unchanged, including null, in which case the caller fills the items
        // itself.
        return new OperateDialog(context, operates);
    }

    /** 性别选项（男、女），tag 为 Gender 的值（Integer） */
    public ActionSheetDialog createOptionDialog(Context context) {
        // Tags here are the Integer values from getValue(), not Gender constants as in
        // createGenderDialog(Context, DialogItem). A click handler must compare against
        // getValue().
        List<DialogItem> items = new ArrayList<DialogItem>();
        items.add(new DialogItem(context.getString(Gender.Male.getNameRes()), Gender.Male.getValue()));
        items.add(new DialogItem(context.getString(Gender.Female.getNameRes()), Gender.Female.getValue()));
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.setItems(items);
        return dialog;
    }

    public SelectDialog createSelectDialog(Context context, boolean checkable) {
        return new SelectDialog(context, checkable);
    }

    /** 商品的 "更多"：编辑（tag 0）、删除（tag 1） */
    public ActionSheetDialog createCommodityMoreDialog(Context context) {
        // The tags come from createActionSheet(String[]), so the order of these two strings fixes
        // edit = 0 and delete = 1.
        return createActionSheet(context, new String[]{context.getString(R.string.xw_edit),
                context.getString(R.string.xw_delete)});
    }

    /** 加盟信息的操作：编辑（tag 0）、删除（tag 1） */
    public ActionSheetDialog createLeagueActionSheet(Context context) {
        // This delegates, so the league and commodity menus share the same items and tags;
        // changing one changes both.
        return createCommodityMoreDialog(context);
    }

    // ------------------------------ 区域、行业与分类（对话框自己载入数据） ------------------------------ //

    /** 地区多选（某城市的区县，或全部城市） */
    public static DistrictDialog createDistrictDialog(Context context) {
        // Static, so it can be called without a factory instance.
        return new DistrictDialog(context);
    }

    /** 区、县/商圈两列选择 */
    public DistrictPickerDialog createDistrictPickerDialog(Context context) {
        return new DistrictPickerDialog(context);
    }

    /** 行业（业态大类、小类）或职位分类选择 */
    public IndustryPickerDialog createIndustryPickerDialog(Context context) {
        return new IndustryPickerDialog(context);
    }

    /** 职位分类多选 */
    public CategoryDialog createCategoryDialog(Context context) {
        return new CategoryDialog(context);
    }

    /** 职位选择（数据由调用方 setData） */
    public static PositionSelectDialog createPositionSelectDialog(Context context) {
        // Static like createDistrictDialog; the dialog starts without data until the caller
        // supplies it.
        return new PositionSelectDialog(context);
    }

    /** 店铺服务多选 */
    public ServicePickerDialog createServiceDialog(Context context) {
        return new ServicePickerDialog(context);
    }

    /** 两列滚轮选择（左列变化时由 changedListener 设置右列） */
    public <T> WheelPickerDialog<T> createTwoLineWheelDialog(Context context,
            TwoLineWheelView.OnTwoLineWheelChangedListener<T> changedListener, WheelPickerDialog.OnSelectListener<T> listener) {
        // Both listeners go to the constructor; the change listener is how the right column gets
        // refilled.
        return new WheelPickerDialog<T>(context, changedListener, listener);
    }

    /** 借款用途：左列用途类别（值为类别编码），右列具体用途（值为用途名称） */
    public WheelPickerDialog<String> createLoanPurposeDialog(Context context, WheelPickerDialog.OnSelectListener<String> listener) {
        // No change listener is passed; instead each group is built with its children up front by
        // purposeGroup.
        WheelPickerDialog<String> dialog = new WheelPickerDialog<String>(context, null, listener);
        List<WheelViewBean<String>> groups = new ArrayList<WheelViewBean<String>>();
        groups.add(purposeGroup("经营周转", "business", new String[]{"进货", "装修", "扩店", "发工资"}));
        groups.add(purposeGroup("个人消费", "consumption", new String[]{"购车", "教育", "旅游", "其他"}));
        dialog.setItems(groups, 0, 0);
        return dialog;
    }

    /**
     * The group gets the display name plus the code as its value. Each child uses its purpose text
     * as both name and value and gets the group as its parent. For example, "经营周转" has value
     * "business" and four children whose values equal their texts.
     */
    private static WheelViewBean<String> purposeGroup(String name, String code, String[] purposes) {
        WheelViewBean<String> group = new WheelViewBean<String>(name, code);
        // childDatas is assigned a fresh list before any child is added.
        group.childDatas = new ArrayList<WheelViewBean<String>>();
        for (String purpose : purposes) {
            group.childDatas.add(new WheelViewBean<String>(purpose, purpose, group, null));
        }
        return group;
    }

    // ------------------------------ 招聘选项（tag 为对应常量） ------------------------------ //

    public ChoiceDialog createAgeDialog(Context context, ChoiceItem selected) {
        // One item per AgeType constant, in enum declaration order; each tag is the constant
        // itself.
        List<ChoiceItem> items = new ArrayList<ChoiceItem>();
        for (AgeType type : AgeType.values()) {
            items.add(new ChoiceItem(context.getString(type.getNameResId()), type));
        }
        return choiceDialog(context, items, selected);
    }

    /** 工作经验要求（无经验显示为 "不限"） */
    public ChoiceDialog createExperienceDialog(Context context, ChoiceItem selected) {
        // Empty is skipped, and None is shown with the "no limit" text instead of its own name.
        // createWorkExperienceDialog, by contrast, keeps None under its own name.
        List<ChoiceItem> items = new ArrayList<ChoiceItem>();
        for (WorkExperience type : WorkExperience.values()) {
            if (type == WorkExperience.Empty) {
                continue;
            }
            String name = type == WorkExperience.None ? context.getString(R.string.xw_age_type_nolimit)
                    : context.getString(type.getNameRes());
            items.add(new ChoiceItem(name, type));
        }
        return choiceDialog(context, items, selected);
    }

    /**
     * Same pattern as createAgeDialog: every HolidayType constant in order, tagged with the
     * constant.
     */
    public ChoiceDialog createHolidayDialog(Context context, ChoiceItem selected) {
        List<ChoiceItem> items = new ArrayList<ChoiceItem>();
        for (HolidayType type : HolidayType.values()) {
            items.add(new ChoiceItem(context.getString(type.getNameResId()), type));
        }
        return choiceDialog(context, items, selected);
    }

    /**
     * Every SalaryType constant in order, tagged with the constant.
     */
    public ChoiceDialog createSalaryDialog(Context context, ChoiceItem selected) {
        List<ChoiceItem> items = new ArrayList<ChoiceItem>();
        for (SalaryType type : SalaryType.values()) {
            items.add(new ChoiceItem(context.getString(type.getNameResId()), type));
        }
        return choiceDialog(context, items, selected);
    }

    /** 性别要求（不限显示为 "不限"），tag 为 Gender */
    public ChoiceDialog createGenderDialog(Context context, ChoiceItem selected) {
        // Every Gender constant is included. Unknown is labelled with the "no limit" text and
        // still tagged Gender.Unknown.
        List<ChoiceItem> items = new ArrayList<ChoiceItem>();
        for (Gender type : Gender.values()) {
            String name = type == Gender.Unknown ? context.getString(R.string.xw_age_type_nolimit)
                    : context.getString(type.getNameRes());
            items.add(new ChoiceItem(name, type));
        }
        return choiceDialog(context, items, selected);
    }

    /** 性别（男、女），tag 为 Gender */
    public ActionSheetDialog createGenderDialog(Context context, DialogItem selected) {
        // Only Male and Female, tagged with the Gender constants. A selected item must carry a
        // Gender tag, not an Integer, for selectSameTag to match it.
        List<DialogItem> items = new ArrayList<DialogItem>();
        items.add(new DialogItem(context.getString(Gender.Male.getNameRes()), Gender.Male));
        items.add(new DialogItem(context.getString(Gender.Female.getNameRes()), Gender.Female));
        return listDialog(context, items, selected);
    }

    /** 学历，tag 为 Education */
    public ActionSheetDialog createEducationDialog(Context context, DialogItem selected) {
        // Every Education constant except Unknown, in declaration order.
        List<DialogItem> items = new ArrayList<DialogItem>();
        for (Education education : Education.values()) {
            if (education != Education.Unknown) {
                items.add(new DialogItem(context.getString(education.getNameRes()), education));
            }
        }
        return listDialog(context, items, selected);
    }

    /** 工作年限，tag 为 WorkExperience */
    public ActionSheetDialog createWorkExperienceDialog(Context context, DialogItem selected) {
        // Only Empty is excluded; None stays under its own resource name.
        List<DialogItem> items = new ArrayList<DialogItem>();
        for (WorkExperience experience : WorkExperience.values()) {
            if (experience != WorkExperience.Empty) {
                items.add(new DialogItem(context.getString(experience.getNameRes()), experience));
            }
        }
        return listDialog(context, items, selected);
    }

    /** 期望月薪，tag 为 Wages */
    public ActionSheetDialog createWagesDialog(Context context, DialogItem selected) {
        // Every Wages constant except Unknown. Its label comes from getResId rather than
        // getNameRes.
        List<DialogItem> items = new ArrayList<DialogItem>();
        for (Wages wages : Wages.values()) {
            if (wages != Wages.Unknown) {
                items.add(new DialogItem(context.getString(wages.getResId()), wages));
            }
        }
        return listDialog(context, items, selected);
    }

    /** 选中与 selected 的 tag 相同的一项 */
    private ChoiceDialog choiceDialog(Context context, List<ChoiceItem> items, DialogItem selected) {
        // The items go to the ChoiceDialog constructor. ChoiceDialog is passed where selectSameTag
        // expects an ActionSheetDialog, so it is one.
        ChoiceDialog dialog = new ChoiceDialog(context, items);
        selectSameTag(dialog, items, selected);
        return dialog;
    }

    private ActionSheetDialog listDialog(Context context, List<DialogItem> items, DialogItem selected) {
        // Always checkable; the items are set before selectSameTag so the chosen item belongs to
        // the dialog.
        ActionSheetDialog dialog = new ActionSheetDialog(context, true);
        dialog.setItems(items);
        selectSameTag(dialog, items, selected);
        return dialog;
    }

    /**
     * Matches by tag equality, not identity, so an item kept from an earlier dialog reselects the
     * same option in a new one. For example, a selected item tagged Gender.Female matches the
     * second item of createGenderDialog. A null selected selects nothing, items with a null tag
     * are skipped, and only the first match is selected.
     */
    private static void selectSameTag(ActionSheetDialog dialog, List<? extends DialogItem> items, DialogItem selected) {
        if (selected == null) {
            return;
        }
        for (DialogItem item : items) {
            if (item.tag != null && item.tag.equals(selected.tag)) {
                dialog.selectItem(item);
                return;
            }
        }
    }
}
