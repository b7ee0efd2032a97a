/*
 * Shows a bottom-anchored picker panel with a top bar of cancel, title and confirm buttons. The
 * panel appears either as an overlay added to the hosting Activity's content view or inside a
 * Dialog. Subclasses must call initViews with their content layout and options before anything
 * else, since every other method uses the rootView it creates, and they implement returnData to
 * deliver the selection. Confirm calls returnData and then dismiss, while cancel only dismisses; a
 * close through dismiss() or the dialog notifies the OnDismissListener. show falls back to a
 * Dialog whenever no Activity can be found from the context.
 */
package hzy.app.pickerview.wheelview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * 选择器基类：内容放在底部，默认浮在当前Activity的内容之上（isDialog=true时放在Dialog中），
 * 顶部栏有取消、标题、确定
 */
public abstract class BasePickerView implements View.OnClickListener {

    public interface OnDismissListener {
        void onDismiss(Object o);
    }

    protected final Context context;
    protected ViewGroup rootView;//整个覆盖层
    protected ViewGroup contentContainer;//底部内容
    protected Button btnSubmit;
    protected Button btnCancel;
    protected TextView tvTitle;
    protected View clickView;//点击show时传入的View，回调时带回

    /**
     * Set by show and cleared by dismiss or the dialog's dismiss callback; isShowing() combines it
     * with whether rootView is still attached.
     */
    private boolean isShowing = false;
    private boolean cancelable = true;
    private boolean isDialog = false;
    /**
     * Created on the first Dialog-mode show and reused afterwards, so its cancelable settings are
     * fixed at that moment.
     */
    private Dialog dialog;
    private OnDismissListener onDismissListener;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * 创建覆盖层和顶部栏
     */
    protected void initViews(int contentLayoutId, PickerOptions options) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so no layout params come from the XML root; the next line
        // sets full-size params so the overlay covers the whole content area when added.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, null, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = rootView.findViewById(R.id.content_container);
        // attachToRoot is true, so the subclass layout is placed directly inside the container.
        inflater.inflate(contentLayoutId, contentContainer, true);

        this.cancelable = options.cancelable;
        this.isDialog = options.isDialog;

        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        // The tags let the shared onClick tell the two buttons apart.
        btnSubmit.setTag("submit");
        btnCancel.setTag("cancel");
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // A null or empty text falls back to the library's string resource.
        btnSubmit.setText(options.textContentConfirm == null || options.textContentConfirm.isEmpty()
                ? context.getString(R.string.pickerview_submit) : options.textContentConfirm);
        btnCancel.setText(options.textContentCancel == null || options.textContentCancel.isEmpty()
                ? context.getString(R.string.pickerview_cancel) : options.textContentCancel);
        tvTitle.setText(options.textContentTitle == null ? "" : options.textContentTitle);
        // A color of 0 or a size of 0 or less means keep the layout's default, so a color value of
        // 0 cannot be applied through these options.
        if (options.textColorConfirm != 0) btnSubmit.setTextColor(options.textColorConfirm);
        if (options.textColorCancel != 0) btnCancel.setTextColor(options.textColorCancel);
        if (options.textColorTitle != 0) tvTitle.setTextColor(options.textColorTitle);
        if (options.textSizeSubmitCancel > 0) {
            btnSubmit.setTextSize(options.textSizeSubmitCancel);
            btnCancel.setTextSize(options.textSizeSubmitCancel);
        }
        if (options.textSizeTitle > 0) tvTitle.setTextSize(options.textSizeTitle);
        if (options.bgColorWheel != 0) {
            rootView.findViewById(R.id.picker_wheel_layout).setBackgroundColor(options.bgColorWheel);
        }
        if (options.bgColorTitle != 0) {
            rootView.findViewById(R.id.rv_topbar).setBackgroundColor(options.bgColorTitle);
        }

        // In Dialog mode the overlay is made transparent; otherwise backgroundId is passed to
        // setBackgroundColor, so it is used as a color value.
        if (isDialog) {
            rootView.setBackgroundColor(0);
        } else if (options.backgroundId != 0) {
            rootView.setBackgroundColor(options.backgroundId);
        }
        rootView.findViewById(R.id.outmost_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        //点击内容区域不关闭
        contentContainer.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        // Data is delivered before dismissing, so the listener runs while the wheels still hold
        // the selection; a cancel tap reaches only dismiss.
        if ("submit".equals(v.getTag())) {
            if (clickView == null) clickView = v;//show()时未传入View：回调时带回确定按钮
            returnData();
        }
        dismiss();
    }

    /**
     * 把当前选中的数据回调给监听
     */
    public abstract void returnData();

    public void show(View clickView) {
        this.clickView = clickView;
        show();
    }

    public void show() {
        // Guards against adding the same rootView a second time.
        if (isShowing()) {
            return;
        }
        // A Dialog is used when requested or when the context chain has no Activity, for example
        // an Application context.
        if (isDialog || findContentParent() == null) {
            // The dialog and its dismiss listener are created once; that listener resets isShowing
            // and notifies onDismissListener for every dialog close, including back press or an
            // outside touch.
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(cancelable);
                dialog.setOnDismissListener(d -> {
                    isShowing = false;
                    if (onDismissListener != null) onDismissListener.onDismiss(BasePickerView.this);
                });
            }
            // A View can have only one parent, so it is detached first to avoid an
            // IllegalStateException when it was last shown elsewhere.
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            if (window != null) {
                // Bottom gravity with full width and wrapped height pins the panel to the bottom
                // edge.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            isShowing = true;
            dialog.show();
        } else {
            ViewGroup parent = findContentParent();
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            parent.addView(rootView);
            isShowing = true;
        }
    }

    public boolean isShowing() {
        // In Dialog mode the dialog's own state decides, because it can be closed without going
        // through dismiss(); in overlay mode the flag and an attached rootView are both required.
        if (dialog != null && isDialog) {
            return dialog.isShowing();
        }
        return isShowing && rootView != null && rootView.getParent() != null;
    }

    public void dismiss() {
        // Returns early when nothing is showing, so repeated calls do not notify twice.
        if (!isShowing && (dialog == null || !dialog.isShowing())) {
            return;
        }
        isShowing = false;
        // Closing a showing dialog fires the listener installed in show, which sends the
        // notification, so returning here avoids a second one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return;
        }
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isDialog() {
        return isDialog;
    }

    private ViewGroup findContentParent() {
        Activity activity = findActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        // android.R.id.content holds the Activity's layout; addView puts the overlay on top as its
        // last child.
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        // Unwraps ContextWrapper layers such as ContextThemeWrapper until an Activity is found,
        // returning null if the chain ends without one.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
