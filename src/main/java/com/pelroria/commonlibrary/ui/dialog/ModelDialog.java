/*
 * Creates a Dialog whose window is 40dp narrower than the screen, through static factories because
 * the constructors are private. initModelDialog picks a CommonModelView subclass from the
 * ModelViewType, hands it the model id in an Intent extra through initData, and installs it as
 * content through initDialogView. Content is always full width, with a caller-chosen height that
 * defaults to MATCH_PARENT.
 */
package com.pelroria.commonlibrary.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.ModelViewType;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.engineview.tablemodel.TableModelView;

public class ModelDialog extends Dialog {

	private Context context;

	public static ModelDialog newInstance(Context context) {
		return new ModelDialog(context);
	}

	public static ModelDialog newInstance(Context context, int themeResId) {
		return new ModelDialog(context, themeResId);
	}

	private ModelDialog(Context context) {
		this(context, R.style.model_dialog_style);
	}

	private ModelDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		initConfig();
	}

	private void initConfig() {
		// Runs from the constructor, so every instance gets the narrowed width: on a 1080px screen
		// at density 2.625, 40dp is 105px and the width becomes 975px.
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

		WindowManager.LayoutParams params = getWindow().getAttributes();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
		params.width = width - padding;
		getWindow().setAttributes(params);
	}

	/**
	 * Uses MATCH_PARENT as the content height.
	 */
	public ModelDialog initModelDialog(int modelId, ModelViewType viewType) {
		return initModelDialog(modelId, viewType, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public ModelDialog initModelDialog(int modelId, ModelViewType viewType, int height) {
		CommonModelView modelView = null;
		if (ModelViewType.ModelBaseView == viewType) {
			modelView = new ModelBaseView(context);
		} else if (ModelViewType.TableModelView == viewType) {
			modelView = new TableModelView(context);
		} else if (ModelViewType.ListModelBaseView == viewType) {
			modelView = new ListModelBaseView(context);
		} else if (ModelViewType.MultiPageModelView == viewType) {
			modelView = new MultiPageModelView(context);
		}
		Intent intent = new Intent();
		// The model id travels under the FILENAMEMODEL key because initData takes its input as an
		// Intent.
		intent.putExtra("FILENAMEMODEL", modelId);
		modelView.initData(intent);
		return initDialogView(modelView, height);
	}

	public ModelDialog initDialogView(View view) {
		return initDialogView(view, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public ModelDialog initDialogView(View view, int height) {
		// Width is always MATCH_PARENT, and height is whatever the caller passed, such as
		// WRAP_CONTENT or a pixel size.
		setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return this;
	}
}
