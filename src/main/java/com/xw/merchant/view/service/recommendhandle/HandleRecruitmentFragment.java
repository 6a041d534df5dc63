/*
 * Builds the remark options for an interview-handling screen by recruitment stage. Interview and
 * Pass read fixed string arrays. Hire splits extraText on "、" into one "安排…职位" option per entry
 * and appends "其他职位". The last option always asks for typed input, and any other stage yields an
 * empty list.
 */
package com.xw.merchant.view.service.recommendhandle;

import android.view.View;

import com.xw.merchant.R;
import com.xw.merchant.constant.RecruitmentStage;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 推荐处理-面试备注编辑界面
 */
public class HandleRecruitmentFragment extends BaseRemarkRecruitmentFragment {

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
    }

    @Override
    protected List<RemarkOption> getReasonItems() {
        // reasons stays null for stages other than the three handled, which produces an empty
        // option list.
        String[] reasons = null;
        if (handleType.equals(RecruitmentStage.Interview)) {
            reasons = getResources().getStringArray(R.array.xwm_recruitment_handle_interview);
        } else if (handleType.equals(RecruitmentStage.Pass)) {
            reasons = getResources().getStringArray(R.array.xwm_recruitment_handle_pass);
        } else if (handleType.equals(RecruitmentStage.hire)) {
            // For example, extraText "A、B" gives "安排A职位", "安排B职位" and then "其他职位", so the array
            // length is the item count plus one.
            String[] items = extraText.split("、");
            if (items != null && items.length > 0) {
                int count = items.length;
                String currentItem = null;
                reasons = new String[count + 1];
                for (int i = 0; i < count; i++) {
                    currentItem = items[i];
                    reasons[i] = "安排" + currentItem + "职位";
                }
                reasons[count] = "其他职位";
            } else {
                reasons = new String[]{"其他职位"};
            }
        }
        List<RemarkOption> options = new ArrayList<RemarkOption>();
        if (reasons != null && reasons.length > 0) {
            int[] values = new int[reasons.length];
            RemarkOption currentOption = null;
            for (int i = 0; i < reasons.length; i++) {
                currentOption = new RemarkOption();
                currentOption.reason = reasons[i];
                currentOption.value = values[i];
                options.add(currentOption);
            }
            // The last option (for Hire, "其他职位") is the one that needs input.
            if (options.size() > 0) {
                options.get(options.size() - 1).requiresInput = true;
            }
        }
        return options;
    }

}
