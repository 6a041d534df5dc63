/*
 * Shows a resume form that publishes a new resume or edits an existing one, chosen by the
 * "pageType" launch parameter (1 publishes, 2 updates). The layout is inflated, injected and
 * styled first, then the picker dialogs are built, then clicks are bound. Each picker or returned
 * activity result writes into shared fields: the chosen dialog items, birth year and month, city
 * id and the id lists. On commit, buildResumeJson reads those fields into one JSON object for
 * ResumeController. Results come back through the controller callbacks, which fill the form, show
 * errors or close the activity.
 */
package com.xw.merchant.view.service.recruitment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.district.District;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.data.CategoryData;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.WorkExperience;
import com.xw.common.constant.Wages;
import com.xw.common.constant.Gender;
import com.xw.common.constant.Education;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.DateTimePickerDialog;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.DistrictDialog;
import com.xw.common.widget.dialog.CategoryDialog;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.DrawableSpan;
import com.xw.common.widget.photochooser.versionthree.PhotoGallerySingle;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ResumeController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recruitment.ResumeViewData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every form row, the commit button and both show-more buttons, telling them
 * apart by comparing the clicked view with each field.
 */
public class PublishAndUpdateResumeFragment extends BaseViewFragment
		implements View.OnClickListener {
	@ViewInject(R.id.xwc_photo_logo)
	private PhotoGallerySingle photoView;
	@ViewInject(R.id.mLLETMobile)
	private LeftLabelEditText mobileView;
	@ViewInject(R.id.mLLETName)
	private LeftLabelEditText nameView;
	@ViewInject(R.id.tv_gender)
	private LeftLabelTextView genderView;
	private ActionSheetDialog genderDialog;
	private DialogItem genderItem;
	@ViewInject(R.id.tv_date_of_birth)
	private LeftLabelTextView birthDateView;
	private DateTimePickerDialog birthDateDialog;
	/**
	 * Stays 0 until a date is picked or a loaded resume sets it, and 0 is then sent as is in the
	 * JSON.
	 */
	private int birthYear;
	private int birthMonth;
	@ViewInject(R.id.tv_qualifications)
	private LeftLabelTextView educationView;
	private ActionSheetDialog educationDialog;
	private DialogItem educationItem;
	@ViewInject(R.id.tv_work_experience)
	private LeftLabelTextView workExperienceView;
	private ActionSheetDialog workExperienceDialog;
	private DialogItem workExperienceItem;

	@ViewInject(R.id.tv_position)
	private LeftLabelTextView positionView;
	private CategoryDialog positionDialog;
	/**
	 * Holds the last non-empty position selection from the dialog; the ids actually sent are kept
	 * separately in positionIds.
	 */
	private List<CategoryData> positionCategories;

	@ViewInject(R.id.mLLTVCity)
	private LeftLabelTextView cityView;
	/**
	 * The city that both the district dialog and the JSON use; a newly chosen city in
	 * onActivityResult replaces it and clears the districts.
	 */
	private int cityId;
	@ViewInject(R.id.tv_district)
	private LeftLabelTextView districtView;
	private DistrictDialog districtDialog;
	private ArrayList<District> districts;
	@ViewInject(R.id.tv_salary)
	private LeftLabelTextView salaryView;

	private ActionSheetDialog salaryDialog;
	private DialogItem salaryItem;
	@ViewInject(R.id.tv_work_history)
	private LeftLabelTextView workHistoryView;
	private CategoryDialog workHistoryDialog;
	private List<CategoryData> workHistoryCategories;

	@ViewInject(R.id.mLLTVDesc)
	private LeftLabelTextView descView;

	@ViewInject(R.id.tv_commit)
	private TextView commitView;

	@ViewInject(R.id.xwm_basc_see_more)
	private RoundTextView basicSeeMoreView;

	@ViewInject(R.id.xwm_work_intention_see_more)
	private RoundTextView intentionSeeMoreView;

	private Activity activity;

	private ConfirmDialog resumeCheckDialog;

	/**
	 * Stays 0 when no parameter bundle arrives, and then onViewCreatedComplete neither shows the
	 * form nor loads a resume.
	 */
	private int pageType;

	/**
	 * Read only for pageType 2; it names the resume to load and update, and it is the id passed
	 * when opening the resume detail page.
	 */
	private int resumeId;

	/**
	 * Null until a position pick or a loaded resume sets it; showPositions rebuilds it on each
	 * pick.
	 */
	private List<Integer> positionIds;

	private List<Integer> workHistoryIds;

	private List<Integer> districtIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getActivityParamBundle();
		if (bundle == null) {
			return;
		}

		pageType = bundle.getInt("pageType");
		// The resume id is read only in update mode, so in publish mode resumeId keeps its default
		// of 0.
		if (pageType == 2) {
			resumeId = bundle.getInt(BundleKeys.RESUME_ID);
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.xwm_frag_publish_update_private_resume, null);
		// initViews must run first, because it injects the view fields and stores activity, which
		// initData uses; bindClickListeners needs the confirm dialog built in initData.
		initViews(contentView);
		initData();
		bindClickListeners();
		return contentView;
	}

	private void styleLeftLabelTextView(LeftLabelTextView lltv) {
		lltv.getLabelTextView().setTextColor(
				getResources().getColor(R.color.xw_color_gray5));
		lltv.getLine().setBackgroundColor(
				getResources().getColor(R.color.xw_bg_layout));
		lltv.setSeparateLineVisibility(true);
		lltv.setTriangleVisibility(false);
		lltv.setGotoArrowVisivility(true);
		lltv.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
	}

	private void styleLeftLabelEditText(LeftLabelEditText lltv) {
		lltv.getLabel().setTextColor(
				getResources().getColor(R.color.xw_color_gray5));
		lltv.getLine().setBackgroundColor(
				getResources().getColor(R.color.xw_bg_layout));
		lltv.setSeparateLineVisibility(true);
	}

	private void initViews(View v) {
		com.lidroid.xutils.ViewUtils.inject(this, v);
		activity = getActivity();

		styleLeftLabelEditText(mobileView);
		// Caps the mobile field at 11 characters and brings up a number keyboard; commit still
		// checks the format with MoneyFormatter.isMobileNumber.
		mobileView.getContentEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(11) });
		mobileView.getContentEditText().setInputType(
				InputType.TYPE_CLASS_NUMBER);

		styleLeftLabelEditText(nameView);
		nameView.getContentEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(15) });

		styleLeftLabelTextView(genderView);
		styleLeftLabelTextView(birthDateView);
		styleLeftLabelTextView(educationView);
		styleLeftLabelTextView(workExperienceView);
		styleLeftLabelTextView(positionView);
		styleLeftLabelTextView(cityView);
		styleLeftLabelTextView(districtView);
		styleLeftLabelTextView(salaryView);
		styleLeftLabelTextView(workHistoryView);
		styleLeftLabelTextView(descView);

		// Sets up the avatar chooser with its own title bar carrying an extra button, and marks it
		// private.
		photoView.setItemSize(70, 70);
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory()
				.createTitleBar(getActivity());
		titleBar.extraButton = ComponentFactory.getInstance().getTitleBarFactory()
				.createBarItem();
		photoView.setTitleBarInfo(titleBar);
		photoView.setPrivate(true);
	}

	private void initData() {
		// Each action sheet is handed the item object that holds its current choice, starting from
		// an Unknown or Empty tag; buildResumeJson later casts these tags, so they must keep these
		// enum types.
		genderItem = new DialogItem(activity.getString(Gender.Unknown
				.getNameRes()), Gender.Unknown);
		genderDialog = ComponentFactory.getInstance().getDialogFactory()
				.createGenderDialog(activity, genderItem);
		genderDialog.setOnItemSelectedListener(genderPickListener);

		birthDateDialog = ComponentFactory.getInstance().getDialogFactory()
				.createDateTimePickerDialog(activity);
		birthDateDialog.setMode(3);
		// Birth years run from 1949 up to the device's current year, and the picker opens at 1990
		// and 7 unless a loaded resume replaces these.
		birthDateDialog.setMinYear(1949);
		Calendar calendar = Calendar.getInstance();
		birthDateDialog.setMaxYear(calendar.get(Calendar.YEAR));
		birthDateDialog.setDateTime(1990, 7, 0, 0, 0);
		birthDateDialog.setListener(birthDatePickListener);

		educationItem = new DialogItem(activity.getString(Education.Unknown
				.getNameRes()), Education.Unknown);
		educationDialog = ComponentFactory.getInstance().getDialogFactory()
				.createEducationDialog(activity, educationItem);
		educationDialog.setOnItemSelectedListener(educationPickListener);

		workExperienceItem = new DialogItem(activity.getString(WorkExperience.Empty
				.getNameRes()), WorkExperience.Empty);
		workExperienceDialog = ComponentFactory.getInstance().getDialogFactory()
				.createWorkExperienceDialog(activity, workExperienceItem);
		workExperienceDialog.setOnItemSelectedListener(workExperiencePickListener);

		positionDialog = ComponentFactory.getInstance().getDialogFactory()
				.createCategoryDialog(activity);
		positionCategories = new ArrayList<CategoryData>();
		positionDialog.setChoiceMode(5);
		positionDialog.setListener(positionPickListener);

		// The city defaults to the logged-in user's city until a loaded resume or the city chooser
		// replaces it. getDistrictById must return a district for this id, or getName throws.
		cityId = AccountController.getInstance().getCurrentAccount().getCityId();
		District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(cityId);
		cityView.setContentText(district.getName());

		districts = new ArrayList<District>();
		districtDialog = ComponentFactory.getInstance().getDialogFactory().createDistrictDialog(activity);
		districtDialog.setListener(districtPickListener);
		districtDialog.setCityId(cityId);

		salaryItem = new DialogItem(activity.getString(Wages.Unknown
				.getResId()), Wages.Unknown);
		salaryDialog = ComponentFactory.getInstance().getDialogFactory().createWagesDialog(activity, salaryItem);
		salaryDialog.setOnItemSelectedListener(salaryPickListener);

		workHistoryDialog = ComponentFactory.getInstance().getDialogFactory().createCategoryDialog(activity);
		workHistoryCategories = new ArrayList<CategoryData>();
		workHistoryDialog.setChoiceMode(5);
		workHistoryDialog.setListener(workHistoryPickListener);

		// This dialog is used only in publish mode, where fillResumeData fills it with a summary
		// of a resume that already exists.
		resumeCheckDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(activity);
		resumeCheckDialog.setTitle(getString(R.string.xwm_resume_publish_exist_hint));
		resumeCheckDialog.setButtons(getString(R.string.xwm_cancel),
				getString(R.string.xwm_resume_publish_check_dialog_hint));
	}

	private void bindClickListeners() {
		genderView.setOnClickListener(this);
		birthDateView.setOnClickListener(this);
		educationView.setOnClickListener(this);
		workExperienceView.setOnClickListener(this);
		positionView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		districtView.setOnClickListener(this);
		salaryView.setOnClickListener(this);
		workHistoryView.setOnClickListener(this);
		descView.setOnClickListener(this);

		commitView.setOnClickListener(this);
		basicSeeMoreView.setOnClickListener(this);
		intentionSeeMoreView.setOnClickListener(this);

		// Bound here and not in initData, so the dialog exists before it gets its listener.
		this.resumeCheckDialog.setButtonListener(this.exitConfirmListener);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		return ComponentFactory.getInstance().getTitleBarFactory()
				.createTitleBar(getActivity());
	}

	@Override
	protected void onRegisterControllerActions() {
		// Resume_Chect is registered, yet only its failure is handled in updateViewWithFailData.
		registerControllerAction(ResumeController.getInstance(),
				ActionCode.Resume_Get, ActionCode.Resume_Chect,
				ActionCode.Resume_Set);
	}

	@Override
	public void onViewCreatedComplete(View createdView, Bundle savedInstanceState, Object dataFromOnStart) {
		TitleBar2 titleBar = getTitleBarInfo();
		// Publish mode shows the empty form at once; update mode waits for the loaded resume
		// before updateViewWithSuccessData shows anything.
		if (pageType == 1) {
			titleBar.setTitle(getString(R.string.xwm_resume_publish));
			showNormalView();
		} else if (pageType == 2) {
			titleBar.setTitle(getString(R.string.xwm_resume_update));
			ResumeController.getInstance().loadResume(resumeId, 1);
		}
		refreshTitleBar(titleBar);
	}

	private void fillResumeData(ResumeViewData resume) {
		// In publish mode the resume is not put into the form but summarised in the confirm dialog
		// as name, gender, city and optionally education, with three spaces between each.
		if (pageType == 1) {
			String gender = Gender.getName(activity, resume.gender);
			String city = resume.getCityText(activity);
			String education = Education.getName(activity,
					resume.education);
			StringBuilder sb = new StringBuilder();
			if (resume.education == 0) {
				sb.append(resume.realName).append("   ").append(gender).append("   ")
						.append(city);
			} else {
				sb.append(resume.realName).append("   ").append(gender).append("   ")
						.append(city).append("   ").append(education);
			}
			SpannableString spanStr = new SpannableString(sb.toString());
			Drawable d = getResources().getDrawable(R.drawable.xw_sp_round_bg_gray);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			DrawableSpan span1 = new DrawableSpan(d, 1);
			DrawableSpan span2 = new DrawableSpan(d, 1);
			DrawableSpan span3 = new DrawableSpan(d, 1);
			// the middle space of each separator is drawn as a round gray marker
			spanStr.setSpan(span1, resume.realName.length() + 1, resume.realName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStr.setSpan(span2, resume.realName.length() + 4 + gender.length(), resume.realName.length() + 5 + gender.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (resume.education != 0) {
				spanStr.setSpan(span3, resume.realName.length() + 7 + city.length() + gender.length(), resume.realName.length() + 8 + city.length() + gender.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			resumeCheckDialog.setMessage(spanStr);
			resumeCheckDialog.show();
		} else if (pageType == 2) {
			// A resume with no avatar leaves the photo chooser empty.
			if (resume.avatar != null) {
				List<ImgUploadItemImpl> list = new ArrayList<>();
				ImgUploadItemImpl upload = new ImgUploadItemImpl(null);
				upload.setFileId(resume.avatar.getFileId());
				upload.setUrl(resume.avatar.getUrl());
				list.add(upload);
				photoView.addUploadedItems(list);
			}
			mobileView.setContentText(resume.mobile);
			nameView.setContentText(resume.realName);
			genderItem.tag = Gender.fromValue(resume.gender);
			// A stored value of 0 for gender or education, or -1 for work experience or wages,
			// leaves the row blank, but the item tag still gets whatever fromValue or fromCode
			// returns for it.
			genderView.setContentText(resume.gender == 0 ? "" : Gender.getName(activity, resume.gender));
			birthYear = resume.birthdayYear;
			birthMonth = resume.birthdayMonth;
			// The picker always starts at the stored date, while the row text is shown only when
			// both year and month are non-zero.
			birthDateDialog.setDateTime(birthYear, birthMonth, 0, 0, 0);
			if (birthYear != 0 && birthMonth != 0) {
				birthDateView.setContentText(birthYear + "-" + birthMonth);
			}
			educationItem.tag = Education.fromValue(resume.education);
			educationView.setContentText(resume
					.education == 0 ? "" : Education
					.getName(activity, resume.education));
			workExperienceItem.tag = WorkExperience.fromValue(resume.workExperience);
			workExperienceView.setContentText(resume.workExperience == -1 ? "" : WorkExperience.getName(activity,
							resume.workExperience));
			// The loaded id lists are used directly as the values to submit, so a resume whose
			// positions, districts or work history are never re-picked sends them back unchanged.
			positionIds = resume.positions;
			positionView.setContentText(resume.getPositionsText());
			cityId = resume.cityId;
			cityView.setContentText(resume.getCityName());
			districtIds = resume.districts;
			districtView.setContentText(resume.getDistrictsText());
			salaryItem.tag = Wages.fromCode(resume.wages);
			salaryView.setContentText(resume.wages == -1 ? "" : Wages.getName(activity, resume.wages));
			workHistoryIds = resume.workHistory;
			workHistoryView.setContentText(resume.getWorkHistoryText());
			descView.setContentText(resume.remark);
		}
	}

	private JSONObject buildResumeJson() {
		JSONObject json = new JSONObject();

		try {
			// The avatar is the first uploaded item's file id parsed as an int, or 0 when there is
			// none; a file id that is not a number throws NumberFormatException, which the
			// JSONException catch does not handle.
			json.put(
					"avatar",
					photoView.getItems().size() > 0 ? Integer
							.parseInt(photoView
									.getItems().get(0).getFileId()) : 0);
			json.put("realName", nameView.getContent());
			// Gender is always sent, while education, work experience and wages are left out of
			// the JSON while they still hold their Unknown or Empty sentinel.
			json.put("gender", ((Gender) genderItem.tag).getValue());
			json.put("birthdayYear", birthYear);
			json.put("birthdayMonth", birthMonth);
			Education educationTag = (Education) educationItem.tag;
			if (!educationTag.equals(Education.Unknown)) {
				json.put("education", educationTag.getValue());
			}
			WorkExperience workExperienceTag = (WorkExperience) workExperienceItem.tag;
			if (!workExperienceTag.equals(WorkExperience.Empty)) {
				json.put("workExperience", workExperienceTag.getValue());
			}
			json.put("cityId", cityId);
			Wages salaryTag = (Wages) salaryItem.tag;
			if (!salaryTag.equals(Wages.Unknown)) {
				json.put("wages", salaryTag.getValue());
			}
			json.put("positions", new JSONArray(positionIds));
			json.put("districts", new JSONArray(districtIds));
			json.put("workHistory", new JSONArray(workHistoryIds));
			json.put("remark", descView.getContent());
			json.put("photos", new JSONArray());
			json.put("mobile", mobileView.getContent());
		} catch (JSONException e) {
			// On a JSON error the object is returned with only the keys put before the failure.
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle bundle) {
		// A successful save closes the loading dialog opened by commit and ends the activity with
		// the RESUME_SAVED result.
		if (ActionCode.Resume_Set.matches(actionType)) {
			hideLoadingDialog();
			showToast("操作成功");
			getActivity().setResult(RequestCode.RESUME_SAVED);
			getActivity().finish();
		} else if (ActionCode.Resume_Get.matches(actionType)) {
			// A loaded resume is acted on only when the response bundle carries "pageType" 1;
			// fillResumeData then branches on this fragment's own pageType.
			if (bundle != null
					&& bundle
							.getInt("pageType") == 1) {
				showNormalView();
				fillResumeData((ResumeViewData) responseData);
				// Each performClick runs its toggle once, and hiding the two buttons afterwards
				// leaves those rows fixed in that state.
				basicSeeMoreView.performClick();
				intentionSeeMoreView.performClick();
				basicSeeMoreView.setVisibility(View.GONE);
				intentionSeeMoreView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo error, Bundle bundle) {
		// Every failure closes the loading dialog except a failed load, which replaces the page
		// with the error view.
		if (ActionCode.Resume_Chect.matches(actionType)) {
			hideLoadingDialog();
			showToast(error);
		} else if (ActionCode.Resume_Set.matches(actionType)) {
			hideLoadingDialog();
			showToast(error);
		} else if (ActionCode.Resume_Get.matches(actionType)) {
			showErrorView(error);
		}
	}

	@Override
	public void onClick(View v) {
		if (genderView == v) {
			genderDialog.show();
		} else if (birthDateView == v) {
			birthDateDialog.show();
		} else if (educationView == v) {
			educationDialog.show();
		} else if (workExperienceView == v) {
			workExperienceDialog.show();
		} else if (positionView == v) {
			positionDialog.show();
		} else if (cityView == v) {
			// The city is picked in another screen, and its result comes back through
			// onActivityResult with CHOOSE_CITY.
			ShopController.getInstance().selectCity(this, RequestCode.CHOOSE_CITY);
		} else if (districtView == v) {
			districtDialog.show();
		} else if (salaryView == v) {
			salaryDialog.show();
		} else if (workHistoryView == v) {
			workHistoryDialog.show();
		} else if (descView == v) {
			ResumeController.getInstance().editDescription(this, descView.getContent());
		} else if (commitView == v) {
			// Validation stops at the first failing field: the mobile number is checked first,
			// then the real name, and only then does the loading dialog appear and the request go
			// out.
			if (!MoneyFormatter.isMobileNumber(mobileView.getContent())) {
				showToast("请填写手机号");
				return;
			}
			if (TextUtils.isEmpty(nameView.getContent())) {
				showToast("请填写真实姓名");
				return;
			}
			showLoadingDialog();
			// Both publish and update send the same JSON built from the current fields; only
			// update adds resumeId.
			if (pageType == 1) {
				ResumeController.getInstance().publishResume(buildResumeJson());
			} else if (pageType == 2) {
				ResumeController.getInstance().updateResume(resumeId,
						buildResumeJson());
			}
		} else if (v == intentionSeeMoreView) {
			// toggles the optional work intention rows together
			boolean isSeeMore = salaryView.getVisibility() == View.VISIBLE;
			salaryView.setVisibility(isSeeMore ? View.GONE : View.VISIBLE);
			districtView.setVisibility(isSeeMore ? View.GONE : View.VISIBLE);
			intentionSeeMoreView
					.setText(isSeeMore ? R.string.xwm_publish_show_more
							: R.string.xwm_publish_hide_more);
		} else if (v == basicSeeMoreView) {
			// toggles the optional basic info rows together
			boolean isSeeMore = workHistoryView.getVisibility() == View.VISIBLE;
			workHistoryView.setVisibility(isSeeMore ? View.GONE : View.VISIBLE);
			workExperienceView
					.setVisibility(isSeeMore ? View.GONE : View.VISIBLE);
			basicSeeMoreView
					.setText(isSeeMore ? R.string.xwm_publish_show_more
							: R.string.xwm_publish_hide_more);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (RequestCode.CHOOSE_CITY == requestCode) {
			if (RequestCode.CITY_CHOSEN == resultCode) {
				// A missing "city_id" reads as 0. Choosing the same city again keeps the picked
				// districts, while any other city clears the districts, the ids and the row text,
				// because districts belong to one city.
				int cityId = data.getIntExtra(
						"city_id",
						0);
				if (cityId != this.cityId) {
					this.cityId = cityId;
					String name = data
							.getStringExtra("city_name");
					cityView.setContentText(name);
					districtDialog.setCityId(this.cityId);
					districts = new ArrayList<District>();
					districtIds = new ArrayList<Integer>();
					districtView.setContentText("");
				}
			}
		} else if (ExtraKeys.EDIT_DESC == requestCode) {
			// The description is replaced only on RESULT_OK with data present; a cancelled edit
			// keeps the old text.
			if (Activity.RESULT_OK == resultCode) {
				if (data == null)
					return;
				String desc = data.getStringExtra("desc");
				descView.setContentText(desc);
			}

		}
	}

	private ActionSheetListener genderPickListener = new ActionSheetListener() {

		@Override
		public void onItemSelected(DialogInterface dialog, int which, long itemId,
				DialogItem item) {
			// The item picked in the sheet replaces the stored item, so its tag becomes the value
			// buildResumeJson sends.
			genderItem = item;
			genderView.setContentText(genderItem.name);
		}
	};

	private DateTimePickerDialog.OnPickListener birthDatePickListener = new DateTimePickerDialog.OnPickListener() {
		@Override
		public void onPicked(String strYear, String strMonth, String strHour,
				String strMin, String strSec) {
			// The picker returns strings, which are parsed into the int fields sent as
			// birthdayYear and birthdayMonth.
			birthYear = Integer.parseInt(strYear);
			birthMonth = Integer.parseInt(strMonth);

			birthDateView.setContentText(strYear + "-" + strMonth);
		}

		@Override
		public void onCancel() {

		}
	};

	private ActionSheetListener workExperiencePickListener = new ActionSheetListener() {

		@Override
		public void onItemSelected(DialogInterface dialog, int which, long itemId,
				DialogItem item) {
			workExperienceItem = item;
			workExperienceView.setContentText(workExperienceItem.name);
		}
	};

	private ActionSheetListener educationPickListener = new ActionSheetListener() {

		@Override
		public void onItemSelected(DialogInterface dialog, int which, long itemId,
				DialogItem item) {
			educationItem = item;
			educationView.setContentText(educationItem.name);
		}
	};

	private CategoryDialog.OnCategoriesPickListener positionPickListener = new CategoryDialog.OnCategoriesPickListener() {

		@Override
		public void onPicked(List<CategoryData> result) {
			// An empty or null pick is ignored, so the earlier positions and their ids stay in
			// place.
			if (result != null && !result.isEmpty()) {
				positionCategories = result;
				showPositions(positionCategories);
			}
		}

		@Override
		public void onCancel() {

		}
	};

	private CategoryDialog.OnCategoriesPickListener workHistoryPickListener = new CategoryDialog.OnCategoriesPickListener() {

		@Override
		public void onPicked(List<CategoryData> result) {
			// An empty or null pick keeps the earlier work history.
			if (result != null && !result.isEmpty()) {
				workHistoryCategories = result;
				showWorkHistory(workHistoryCategories);
			}
		}

		@Override
		public void onCancel() {
		}
	};

	private DistrictDialog.OnDistrictsPickListener districtPickListener = new DistrictDialog.OnDistrictsPickListener() {

		@Override
		public void onPicked(List<District> result) {
			if (result != null && !result.isEmpty()) {
				// The result is cast to ArrayList, so the dialog must return one.
				districts = (ArrayList<District>) result;
				showDistricts(districts);
			}
		}

		@Override
		public void onCancel() {

		}

	};

	private ActionSheetListener salaryPickListener = new ActionSheetListener() {

		@Override
		public void onItemSelected(DialogInterface dialog, int which, long itemId,
				DialogItem item) {
			salaryItem = item;
			salaryView.setContentText(salaryItem.name);
		}
	};

	private DialogButtonListener exitConfirmListener = new DialogButtonListener() {
		@Override
		public void onButtonClick(DialogInterface dialog, int which) {
			// Only the negative button acts: it closes the dialog and opens the detail page for
			// resumeId with 0 as the last argument.
			if (DialogInterface.BUTTON_NEGATIVE == which) {
				PublishAndUpdateResumeFragment.this.resumeCheckDialog.dismiss();
				ResumeController.getInstance()
						.gotoResumeDetail(
								PublishAndUpdateResumeFragment.this.activity,
								resumeId, 0);
			}
		}
	};

	/**
	 * Builds the ids and the display text in one pass. For example, picks A (id 3) and B (id 7)
	 * give ids [3, 7] and text "A、B", with no separator after the last name.
	 */
	private void showPositions(List<CategoryData> datas) {
		StringBuilder sb = new StringBuilder();
		List<Integer> ids = new ArrayList<Integer>();
		int length = datas.size();
		for (int i = 0; i < length; i++) {
			ids.add(datas.get(i).getId());
			sb.append(datas.get(i).getName());
			if (i != datas.size() - 1) {
				sb.append("、");
			}
		}
		positionIds = ids;
		positionView.setContentText(sb.toString().trim());
	}
	
	/**
	 * Works the same way as showPositions, but fills workHistoryIds and the work history row.
	 */
	private void showWorkHistory(List<CategoryData> datas) {
		StringBuilder sb = new StringBuilder();
		List<Integer> ids = new ArrayList<Integer>();
		int length = datas.size();
		for (int i = 0; i < length; i++) {
			ids.add(datas.get(i).getId());
			sb.append(datas.get(i).getName());
			if (i != datas.size() - 1) {
				sb.append("、");
			}
		}
		workHistoryIds = ids;
		workHistoryView.setContentText(sb.toString().trim());
	}

	/**
	 * Works the same way as showPositions, but fills districtIds and the district row.
	 */
	public void showDistricts(ArrayList<District> districts) {
		StringBuilder sb = new StringBuilder();
		List<Integer> ids = new ArrayList<Integer>();
		int length = districts.size();
		for (int i = 0; i < length; i++) {
			ids.add(districts.get(i).getId());
			sb.append(districts.get(i).getName());
			if (i != districts.size() - 1) {
				sb.append("、");
			}
		}
		districtIds = ids;
		districtView.setContentText(sb.toString().trim());
	}

}
