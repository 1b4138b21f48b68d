/*
 * Shows and edits the user's profile and replaces the avatar through the camera or gallery
 * followed by a crop step. onResume reloads everything from the profile saved under "user_info"
 * and resets the screen to read-only. Tapping text_next enters edit mode: the nickname becomes
 * editable, and the gender, birthday, height and weight rows open dialogs whose callbacks fill
 * pending fields. A second tap sends them to the presenter. For the avatar, popup clicks go
 * through onClick, then onActivityResult, then startPhotoZoom, and the crop result goes to
 * presenter.onUpImage. The presenter's upload callbacks post to mHandler, which updates the views.
 */
package com.belrirex.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.Dialog.UserDialog;
import com.belrirex.sleep.common.Dialog.UserelseDialog;
import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.IMEUtil;
import com.belrirex.sleep.common.utils.InSdcardUtils;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.UserInfoPresenter;
import com.belrirex.sleep.view.UserInfoView;
import com.belrirex.sleep.widget.AddPhotoPopupWindow;
import com.belrirex.sleep.widget.PicassoImageViewUtil;
import com.belrirex.sleep.widget.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

//个人信息
public class UserInfoActivity extends BaseActivity<UserInfoView, UserInfoPresenter> implements UserInfoView,
        UserDialog.OnuserPasswordonClickListener,
        UserelseDialog.OnuserdonClickListener, View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell the camera, gallery and crop round trips apart.
     */
    private static final int FORM_TAKEPHOTOS = 11;
    private static final int FORM_ALBUM = 12;
    private static final int SCREENSHOT = 13;


    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        return intent;
    }

    @BindView(R.id.edit_phone)
    TextView editPhone;
    @BindView(R.id.edit_nickname)
    EditText editNickname;
    @BindView(R.id.edit_sex)
    TextView editSex;
    @BindView(R.id.edit_age)
    TextView editAge;
    @BindView(R.id.edit_height)
    TextView editHeight;
    @BindView(R.id.edit_weight)
    TextView editWeight;
    @BindView(R.id.imag_hread)
    RoundImageView imagHread;
    @BindView(R.id.text_next)
    TextView textNext;


    /**
     * True from the first tap on text_next until a save succeeds or the activity resumes; the sex,
     * age, height and weight rows do nothing while it is false.
     */
    private boolean isEdit;

    //生日
    private UserDialog birthdayDialog;
    //性别，身高，体重
    private UserelseDialog oneDataDialog;
    //修改头像
    private AddPhotoPopupWindow addPhotoPopupWindow;

    /**
     * Kept in a field because the camera writes to it in another activity, and onActivityResult
     * checks that it exists afterwards.
     */
    private File takePhotoFile;
    //拍照
    private Uri takePhotoUri;
    //裁剪
    private Uri shotPhotoUri;

    //裁剪后的头像文件
    private File shotPhotoFile;

    /**
     * Pending values sent with the nickname on save. Height, weight and birthday stay null unless
     * a dialog set them while this instance lived, while gender is reloaded from the stored
     * profile on every resume.
     */
    private String height;
    private String weight;
    private String birthday;
    private int gender;

    /**
     * Message codes that carry the upload outcome from the presenter callbacks to mHandler.
     */
    private static final int MSG_UP_IMAGE_SUCCEED = 4001;
    private static final int MSG_UP_IMAGE_ERROR = 4002;

    /**
     * Created during field initialisation with no looper argument, so it binds to the main
     * thread's looper and the UI work below runs there, whichever thread the presenter reports
     * from.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_UP_IMAGE_SUCCEED://更新头像成功
                    hideLoading();
                    ToastMgr.show("更新头像成功");
                    // The new avatar URL is rebuilt from the stored profile, not from the uploaded
                    // file, and the view is left alone when the stored avatar name is empty.
                    UserInfo user = (UserInfo) SharedPreferencesHelper.getObject(UserInfoActivity.this, "user_info");
                    if (!InwiseUtils.isStringEmpty(user.getAvatar())) {
                        String url = InwiseOkHttpUtil.getServerUrl() + "images/" + user.getUserId() + "/" + user.getAvatar();
                        PicassoImageViewUtil.loaderNetUseHeadImage(UserInfoActivity.this, url, imagHread, 210);
                    }
                    break;
                case MSG_UP_IMAGE_ERROR:
                    hideLoading();
                    ToastMgr.show("更新头像失败");
                    break;

            }
        }
    };


    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The popup gets this activity as its click listener, so its album and camera buttons
        // arrive in onClick below.
        addPhotoPopupWindow = new AddPhotoPopupWindow(this, this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs after the camera, gallery, crop and QR screens return, so each return
        // re-reads the profile, overwrites an unsaved nickname and drops edit mode.
        UserInfo user = (UserInfo) SharedPreferencesHelper.getObject(this, "user_info");
        if (user != null) {
            editPhone.setText(user.getPhoneNo());
            if (!InwiseUtils.isStringEmpty(user.getNickname())) {
                editNickname.setText(user.getNickname());
            }
            // Gender 1 and 2 map to the two gender labels; any other value shows the third,
            // undisclosed label.
            gender = user.getGender();
            if (user.getGender() == 1) {
                editSex.setText("男");
            } else if (user.getGender() == 2) {
                editSex.setText("女");
            } else {
                editSex.setText("保密");
            }
            if (!InwiseUtils.isStringEmpty(user.getBirthday())) {
                // The stored birthday is expected as year-month-day separated by "-"; getAge
                // parses the pieces, so non-numeric parts throw here.
                String[] bir_split = user.getBirthday().split("-");
                //计算年龄
                Calendar c = Calendar.getInstance();
                editAge.setText(String.valueOf(getAge(c, bir_split)));
            }
            if (!InwiseUtils.isStringEmpty(user.getHeight())) {
                editHeight.setText(user.getHeight());
            }
            if (!InwiseUtils.isStringEmpty(user.getWeight())) {
                editWeight.setText(user.getWeight());
            }

            if (!InwiseUtils.isStringEmpty(user.getAvatar())) {
                String url = InwiseOkHttpUtil.getServerUrl() + "images/" + user.getUserId() + "/" + user.getAvatar();
                PicassoImageViewUtil.loaderNetUseHeadImage(UserInfoActivity.this, url, imagHread, 210);
            } else {
                PicassoImageViewUtil.loaderRUseHeadImage(this, imagHread, R.mipmap.icon_my_touxiang, 210);
            }
        } else {
            PicassoImageViewUtil.loaderRUseHeadImage(this, imagHread, R.mipmap.icon_my_touxiang, 210);
        }

        // Every resume ends read-only, matching isEdit = false and the edit label.
        closeAllEditText();
        isEdit = false;
        textNext.setText("编辑");
    }


    /**
     * 周岁: 今年的生日(年-月-日)还没到就少算一岁
     */
    private static int getAge(Calendar c, String[] bir_split) {
        // Worked example: a birthday in month 8, day 15 and today in month 3, day 3 give 303 <
        // 815, so a year difference of 30 becomes 29. MONTH is zero-based, hence the + 1. A
        // birthday with only a year skips the adjustment.
        int age = c.get(Calendar.YEAR) - Integer.parseInt(bir_split[0]);
        if (bir_split.length > 2 && (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH)
                < Integer.parseInt(bir_split[1]) * 100 + Integer.parseInt(bir_split[2])) {
            age--;
        }
        return age;
    }

    private void closeAllEditText() {
        // The nickname is the only free-text field; the other values change through dialogs.
        editTextable(editNickname, false);
    }

    private void openAllEditText() {
        editTextable(editNickname, true);
    }

    private void editTextable(EditText editText, boolean editable) {
        // Turning off focus and clicks keeps taps from raising the keyboard while read-only.
        if (!editable) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
        } else {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
        }
    }

    private void setEndSelection(EditText editText) {
        // Focusing first and placing the cursor after the last character lets the user append to
        // the existing nickname.
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
    }


    @Override
    protected void doDestroy() {

    }

    @Override
    public void editUserInfoSucceed() {
        // Back to read-only after a save; the fields keep the edited text rather than re-reading
        // the profile.
        closeAllEditText();
        isEdit = false;
        textNext.setText("编辑");
    }

    @Override
    public void upImageSucceed() {
        // Both upload callbacks only post a message, leaving all view work to mHandler.
        mHandler.sendEmptyMessage(MSG_UP_IMAGE_SUCCEED);
    }

    @Override
    public void upImageError() {
        mHandler.sendEmptyMessage(MSG_UP_IMAGE_ERROR);
    }

    @Override
    public void okPasswrodClick(String data) {
        try {
            if (data != null) {
                // The dialog result is expected as "label:value", and anything without exactly one
                // colon is ignored. A non-numeric date part throws inside getAge and is caught
                // below. The age is set before birthday, so a failed parse leaves both unchanged.
                String[] data_split = data.split(":");
                if (data_split.length == 2) {
                    String[] bir_split = data_split[1].trim().split("-");
                    //计算年龄
                    Calendar c = Calendar.getInstance();
                    editAge.setText(String.valueOf(getAge(c, bir_split)));
                    birthday = data_split[1].trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void okelseClick(String data, int type) {
        try {
            if (data != null) {
                String[] data_split = data.split(":");
                if (data_split.length == 2) {
                    // The type matches the number passed to the UserelseDialog constructor in
                    // onViewClicked: 0 sex, 1 weight, 2 height.
                    switch (type) {
                        case 0://性别
                            // Only the two gender labels change gender, to 1 or 2; any other
                            // choice leaves both the label and the value as they were.
                            if (data_split[1].trim().equals("男")) {
                                editSex.setText("男");
                                gender = 1;
                            } else if (data_split[1].trim().equals("女")) {
                                editSex.setText("女");
                                gender = 2;
                            }
                            break;
                        case 1://体重
                            editWeight.setText(data_split[1].trim());
                            weight = data_split[1].trim();
                            break;
                        case 2://身高
                            editHeight.setText(data_split[1].trim());
                            height = data_split[1].trim();
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @OnClick({R.id.img_back, R.id.text_next, R.id.rel_sex, R.id.rel_age, R.id.rel_qrcode,
            R.id.rel_height, R.id.rel_weight, R.id.rel_heard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The keyboard can only be up in edit mode, so it is closed only then.
                if (isEdit) {
                    IMEUtil.closeIME(view, this);
                }
                finish();
                break;

            case R.id.text_next:
                if (isEdit) {
                    // The screen stays in edit mode until the presenter reports success through
                    // editUserInfoSucceed.
                    String nickname = editNickname.getText().toString();

                    presenter.onEditUserInfo(nickname, gender, birthday, weight, height);

                } else {
                    isEdit = true;
                    textNext.setText("完成");
                    openAllEditText();
                    // Focus and cursor go to the nickname at once, since it is the only directly
                    // editable field.
                    setEndSelection(editNickname);
                }
                break;
            case R.id.rel_sex:
                if (isEdit) {
                    // Each tap builds a fresh dialog in oneDataDialog, and its result comes back
                    // through okelseClick with this type.
                    oneDataDialog = new UserelseDialog(UserInfoActivity.this, 0);
                    oneDataDialog.setOnuseronClickListener(UserInfoActivity.this);
                    oneDataDialog.show();
                }

                break;
            case R.id.rel_age:
                if (isEdit) {
                    // The birthday dialog reports back through okPasswrodClick.
                    birthdayDialog = new UserDialog(UserInfoActivity.this);
                    birthdayDialog.setOnuserPasswordonClickListener(UserInfoActivity.this);
                    birthdayDialog.show();
                }
                break;
            case R.id.rel_qrcode://我的二维码

                // The QR screen opens in either mode, but returning from it resumes this activity
                // and ends edit mode.
                startActivity(UserCodeActivity.getLaunchIntent(this));
                break;
            case R.id.rel_height:
                if (isEdit) {
                    oneDataDialog = new UserelseDialog(UserInfoActivity.this, 2);
                    oneDataDialog.setOnuseronClickListener(UserInfoActivity.this);
                    oneDataDialog.show();
                }
                break;
            case R.id.rel_weight:
                if (isEdit) {
                    oneDataDialog = new UserelseDialog(UserInfoActivity.this, 1);
                    oneDataDialog.setOnuseronClickListener(UserInfoActivity.this);
                    oneDataDialog.show();
                }
                break;

            case R.id.rel_heard://修改头像
                // The popup slides in at the bottom; its buttons are handled in onClick.
                addPhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addphoto_by_album_ll://调用相册
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_PICK);
                intent1.setType("image/*");
                startActivityForResult(intent1, FORM_ALBUM);
                break;
            case R.id.addphoto_by_takephoto_ll://调用相机
                // The millisecond timestamp gives each capture its own file name under the app
                // image directory.
                takePhotoFile = new File(InSdcardUtils.IN_IMAGE_DIR + File.separator + "take_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //7.0以上要通过FileProvider将File转化为Uri
                    takePhotoUri = FileProvider.getUriForFile(this, "com.belrirex.sleep", takePhotoFile);
                    // The camera app needs this grant to use the content URI from FileProvider.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    //7.0以下则直接使用Uri的fromFile方法将File转化为Uri
                    takePhotoUri = Uri.fromFile(takePhotoFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                startActivityForResult(intent, FORM_TAKEPHOTOS);
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case FORM_TAKEPHOTOS://拍照完成回调
                // Cropping starts only when the camera reported success and actually wrote the
                // file.
                if (resultCode == RESULT_OK) {
                    if (takePhotoFile != null) {
                        if (takePhotoFile.exists() && takePhotoUri != null) {
                            startPhotoZoom(takePhotoUri);
                        }
                    }
                }
                // The popup is dismissed after the camera returns, whatever the result.
                if (addPhotoPopupWindow.isShowing()) {
                    addPhotoPopupWindow.dismiss();
                }
                break;
            case FORM_ALBUM://访问相册完成回调
                // The gallery returns the picked image's URI in the result intent, so a null
                // intent means nothing was chosen.
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        Uri originalUri = data.getData();
                        startPhotoZoom(originalUri);
                    }
                }
                if (addPhotoPopupWindow.isShowing()) {
                    addPhotoPopupWindow.dismiss();
                }
                break;
            case SCREENSHOT://图片截取回调
                if (resultCode == RESULT_OK) {
                    // Only a successful crop triggers the upload; the outcome comes back through
                    // upImageSucceed or upImageError.
                    presenter.onUpImage(shotPhotoFile);
                }
                break;

        }

    }


    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop output file is created before the cropper starts; if that fails the user is
        // told and no crop is started.
        shotPhotoFile = new File(InSdcardUtils.IN_IMAGE_DIR + File.separator + "shot_" + System.currentTimeMillis() + ".jpg");
        if (!shotPhotoFile.exists()) {
            try {
                shotPhotoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                ToastMgr.show("存储空间不够或者未开启读写存储空间权限");
                return;
            }
        }
        shotPhotoUri = Uri.fromFile(shotPhotoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上需授予裁剪程序读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values request a square crop, and the output width and height both use the
        // same dimension resource.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("outputX", getResources().getDimensionPixelSize(R.dimen.dimen_135));
        intent.putExtra("outputY", getResources().getDimensionPixelSize(R.dimen.dimen_135));
        // With return-data false the cropper writes to the EXTRA_OUTPUT URI instead of returning a
        // bitmap in the result, which is why shotPhotoFile is uploaded afterwards.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shotPhotoUri);
        startActivityForResult(intent, SCREENSHOT);
    }


}
