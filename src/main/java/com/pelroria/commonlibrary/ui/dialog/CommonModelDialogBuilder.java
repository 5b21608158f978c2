/*
 * Collects a dialog's title, body and up to three buttons through chainable setters, then builds
 * the real view in initDialog: it inflates the common layout, sizes the window and applies the
 * stored fields. Setters and setShowButtonLayout must therefore be called before initDialog for
 * their values to appear. A custom title or content view takes precedence over the matching text.
 * setButton hides any button whose text is null, records each shown button in buttonMap so
 * hideButton can reach it later, and wires listeners that receive the builder, the dialog and the
 * button text. show, dismiss and the cancel settings act directly on the Dialog created in the
 * constructor.
 */
package com.pelroria.commonlibrary.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.dialog.emnu.CommonButtonType;
import com.pelroria.commonlibrary.ui.dialog.impl.CommonDialogClickListener;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonModelDialogBuilder implements ICommonDialogBuilder {

	private Context context;
	private Dialog dialog;
	private View dialogLayout;
	private LinearLayout titleLayout;
	private TextView titleTextView;
	private LinearLayout contentLayout;
	private TextView contentTextView;

	private View titleView;
	private String title;
	private View contentView;
	private CharSequence content; // 显示内容

	private String rightButtonText;// 左右按钮文字
	private String leftButtonText;
	private String centerButtonText;

	private boolean isShowButton = true;
	private CommonDialogClickListener leftButtonClickListener; // 左右监听
	private CommonDialogClickListener rightButtonClickListener;
	private CommonDialogClickListener centerButtonClickListener;

	/**
	 * Filled only by setButton during initDialog, so hideButton finds nothing before that call or
	 * for a button whose text was null.
	 */
	private Map<CommonButtonType, TextView> buttonMap = new HashMap<CommonButtonType, TextView>();

	public CommonModelDialogBuilder(Context context) {
		this.context = context;
		this.dialog = new Dialog(context, R.style.common_dialog_builder);
	}

	/**
	 * An Integer is treated as a string resource id and any other object goes through
	 * String.valueOf; a null argument leaves the previous title unchanged.
	 */
	public ICommonDialogBuilder setTitle(Object title) {
		if (title != null) {
			if (title instanceof Integer) {
				this.title = context.getString((Integer) title);
			} else {
				this.title = String.valueOf(title);
			}
		}
		return this;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public ICommonDialogBuilder setTitleView(View titleView) {
		this.titleView = titleView;
		return this;
	}

	@Override
	public ICommonDialogBuilder setTitleLayout(int layoutId) {
		this.titleView = LayoutUtils.inflate(context, layoutId);
		return this;
	}

	/**
	 * @Title: setContent
	 * @Description: 可使用SpannableStringBuilder
	 * @param content  传入 int型和CharSequence型的值
	 * @return
	 */
	public ICommonDialogBuilder setContent(Object content) {
		// An Integer is resolved as a string resource, and a CharSequence is kept as is so spans
		// survive; null or any other type is ignored and the earlier content stays.
		if (content != null) {
			if (content instanceof Integer) {
				this.content = context.getString((Integer) content);
			} else if (content instanceof CharSequence) {
				this.content = (CharSequence) content;
			}
		}
		return this;
	}

	/**
	 * @Title: setContentView
	 * @Description: 自定义内容区域
	 * @param contentView
	 * @return
	 */
	@Override
	public ICommonDialogBuilder setContentView(View contentView) {
		this.contentView = contentView;
		return this;
	}

	@Override
	public ICommonDialogBuilder setContentLayout(int layoutId) {
		this.contentView = LayoutUtils.inflate(context, layoutId);
		return this;
	}

	@Override
	public boolean isShowing() {
		return dialog.isShowing();
	}

	@Override
	public ICommonDialogBuilder show() {
		if (dialog != null) {
			this.dialog.show();
		}
		return this;
	}

	@Override
	public ICommonDialogBuilder dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		return this;
	}

	/**
	 * Only buttons registered in buttonMap are affected; for any other type the call silently does
	 * nothing.
	 */
	@Override
	public ICommonDialogBuilder hideButton(CommonButtonType buttonType) {
		TextView textView = buttonMap.get(buttonType);
		if (textView != null) {
			textView.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * @Title: setShowButtonLayout
	 * @Description: 是否显示按钮区域
	 * @param isShow
	 */
	@Override
	public ICommonDialogBuilder setShowButtonLayout(boolean isShow) {
		// Read only inside initDialog, so it must be set before that call to hide the button row.
		this.isShowButton = isShow;
		return this;
	}

	/**
	 * @Title: setLeftButton
	 * @Description: 设置左按钮
	 * @param leftText
	 *            左按钮文字
	 * @param leftListener
	 *            左按钮监听
	 * @return
	 */
	public ICommonDialogBuilder setLeftButton(Object leftText, CommonDialogClickListener leftListener) {
		// A null text keeps any earlier text, but the listener is always replaced, even by null;
		// the right and center setters below follow the same rules.
		if (leftText != null) {
			if (leftText instanceof Integer) {
				this.leftButtonText = context.getString((Integer) leftText);
			} else {
				this.leftButtonText = String.valueOf(leftText);
			}
		}
		this.leftButtonClickListener = leftListener;
		return this;
	}

	/**
	 * @Title: setRightButton
	 * @Description: 设置右按钮
	 * @param rightText
	 *            右按钮文字
	 * @param rightListener
	 *            右按钮监听
	 * @return
	 */
	public ICommonDialogBuilder setRightButton(Object rightText, CommonDialogClickListener rightListener) {
		if (rightText != null) {
			if (rightText instanceof Integer) {
				this.rightButtonText = context.getString((Integer) rightText);
			} else {
				this.rightButtonText = String.valueOf(rightText);
			}
		}
		this.rightButtonClickListener = rightListener;
		return this;
	}

	/**
	 * @Title: setCenterButton
	 * @Description: 设置中间按钮
	 * @param centerText
	 *            中间按钮文字
	 * @param centerListener
	 *            中间按钮监听
	 * @return
	 */
	public ICommonDialogBuilder setCenterButton(Object centerText, CommonDialogClickListener centerListener) {
		if (centerText != null) {
			if (centerText instanceof Integer) {
				this.centerButtonText = context.getString((Integer) centerText);
			} else {
				this.centerButtonText = String.valueOf(centerText);
			}
		}
		this.centerButtonClickListener = centerListener;
		return this;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public ICommonDialogBuilder setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ICommonDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * The generic cast lets callers assign to any View subtype, so a mismatched type surfaces as a
	 * ClassCastException at the assignment; dialogLayout exists only after initDialog has inflated
	 * it.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		return (T) dialogLayout.findViewById(id);
	}

	@Override
	public ICommonDialogBuilder initDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogLayout = inflater.inflate(R.layout.common_model_dialog, null);
		dialog.addContentView(dialogLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The dialog is made 80dp narrower than the screen: on a 1080px screen at density 3 the
		// padding is 240px, giving a width of 840px.
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
		params.width = width - padding;
		dialog.getWindow().setAttributes(params);
		this.titleLayout = findViewById(R.id.id_common_dialog_title_layout);
		this.titleTextView = findViewById(R.id.id_common_dialog_title_text_view);
		this.contentLayout = findViewById(R.id.id_common_dialog_content_layout);
		this.contentTextView = findViewById(R.id.id_common_dialog_content_text_view);
		// A custom title view wins over the title string, and the text view is hidden so the two
		// never show together.
		if (titleView != null) {
			this.titleLayout.addView(titleView);
			this.titleTextView.setVisibility(View.GONE);
		} else {
			titleTextView.setText(title);
			this.titleTextView.setVisibility(View.VISIBLE);
		}
		if (contentView != null) {
			// A custom content view is stretched to fill the content area, and the plain text view
			// is hidden.
			contentLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			this.contentTextView.setVisibility(View.GONE);
		} else {
			contentTextView.setText(content);
			this.contentTextView.setVisibility(View.VISIBLE);
			// LinkMovementMethod is set only for SpannableStringBuilder content, so clickable
			// spans in it respond to taps.
			if (content != null && content instanceof SpannableStringBuilder) {
				contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		setButton(leftButtonText, leftButtonClickListener, R.id.id_common_dialog_left_button_view);
		setButton(rightButtonText, rightButtonClickListener, R.id.id_common_dialog_right_button_view);
		setButton(centerButtonText, centerButtonClickListener, R.id.id_common_dialog_center_button_view);
		// Hides the whole button row after the buttons were set up, whatever texts they were
		// given.
		if (!isShowButton) {
			findViewById(R.id.id_common_dialog_button_layout).setVisibility(View.GONE);
		}

		dialog.setContentView(dialogLayout);
		
		return this;
	}

	public void setButton(String buttonText, final CommonDialogClickListener clickListener, int btnId)
	{
		// A null text hides the button and returns before it is registered or given a listener.
		if (null == buttonText)
		{
			findViewById(btnId).setVisibility(View.GONE);
			return;
		}
		final Button button = findViewById(btnId);
		// Maps the layout id to its CommonButtonType so hideButton can find the view; other ids
		// are not registered.
		if (btnId == R.id.id_common_dialog_left_button_view) {
			buttonMap.put(CommonButtonType.LEFT_BUTTON, button);
		} else if (btnId == R.id.id_common_dialog_right_button_view) {
			buttonMap.put(CommonButtonType.RIGHT_BUTTON, button);
		} else if (btnId == R.id.id_common_dialog_center_button_view) {
			buttonMap.put(CommonButtonType.CENTER_BUTTON, button);
		}
		button.setText(buttonText);
		// Without a listener the button shows but clicking it does nothing, not even dismissing
		// the dialog.
		if (clickListener != null)
		{
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The text is read at click time, so the listener receives whatever the button
					// currently shows.
					clickListener.onClick(CommonModelDialogBuilder.this, dialog, button.getText().toString());
				}
			});
		}
	}

}
