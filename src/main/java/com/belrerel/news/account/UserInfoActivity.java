/*
 * Shows a user profile loaded by phone number, lets each field be edited, and writes it back
 * through UserPrefs when the save button is pressed. initViews loads the UserInfo stored under the
 * "user_tel" argument and fills the rows. A row click opens a dialog, a date picker or another
 * screen. Each choice, whether it arrives directly or through onActivityResult, updates both its
 * label and userInfo and enables save. A new avatar takes the longest path: permission request,
 * camera or gallery, system crop into a fresh cache file, then decoding that file into the icon,
 * with imageUri and imageFile carrying the file between steps. Edits stay in memory until
 * saveUserInfo, except that a new avatar is announced on EventBus right away.
 */
package com.belrerel.news.account;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.account.prefs.UserPrefs;
import com.belrerel.news.account.model.EduLevels;
import com.belrerel.news.account.model.UserInfo;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.util.ToastUtils;
import com.belrerel.news.widget.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import io.reactivex.functions.Consumer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity2 {
    @BindView(R.id.img_user_icon)
    CircleImageView mImageUserIcon;
    @BindView(R.id.tv_user_nickname)
    TextView mTvNickName;
    @BindView(R.id.tv_user_sex)
    TextView mTvSex;
    @BindView(R.id.tv_user_birthday)
    TextView mTvBirthDay;
    @BindView(R.id.tv_user_wechat)
    TextView mTvWeChat;
    @BindView(R.id.tv_user_tel)
    TextView mTvTel;
    @BindView(R.id.tv_user_job)
    TextView mTvJob;
    @BindView(R.id.tv_user_edu)
    TextView mTvEdu;
    @BindView(R.id.tv_save)
    TextView mTvSaveUserInfo;

    /**
     * 用户手机号
     */
    private String userTel;

    /**
     * 用户相关信息
     */
    private UserInfo userInfo;
    /**
     * 剪切
     */
    private Uri imageUri;
    /**
     * The file behind imageUri; its path is what is kept as the avatar.
     */
    private File imageFile;

    /**
     * 运行时权限请求
     */
    private RxPermissions rxPermissions;

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        // With no userInfo loaded there is nothing to write, so no toast is shown. Whether the
        // save button is enabled is not checked here.
        if (userInfo != null) {
            // The phone number is the storage key, the same one initViews loaded from.
            UserPrefs.saveUserInfo(userTel, userInfo);
            ToastUtils.show(this, "保存成功！");
        }
    }

    /**
     * 请求打开摄像头权限
     */
    private void requestCameraPermission() {
        // The Consumer receives true only when the permission is granted; a denial ends the flow
        // without any message. rxPermissions must already exist, which it does after onCreate.
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openCamera();
                        }
                    }
                });
    }

    /**
     * 请求读取本地存储的权限
     */
    private void requestStoragePermission() {
        // Works the same way as the camera request, but asks to read storage and leads to
        // openGallery.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openGallery();
                        }
                    }
                });
    }

    /**
     * 打开摄像头，开始拍照
     */
    private void openCamera() {
        // The file is named by the current time in milliseconds inside the app's external cache
        // directory, so each capture gets its own file.
        File outputImage = new File(getExternalCacheDir(),
                System.currentTimeMillis() + ".jpg");
        try {
            // An existing file of the same name is replaced by an empty one. An IOException is
            // only printed, and the flow carries on with the File object as it is.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // imageFile and imageUri must both be set before the camera starts. onActivityResult reads
        // them later, imageUri for the crop and imageFile for the stored avatar path.
        imageFile = outputImage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.belrerel.news.photo", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 3 sends the result to the crop step in onActivityResult, which crops into
        // the same imageUri.
        startActivityForResult(intent, 3);
    }

    /**
     * 打开本地相册，选择图片
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 2 sends the picked image to handleGalleryResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 读取本地路径照片
     */
    private String queryImagePath(Uri imageUri, String selection) {
        String imagePath = null;
        // Queries the row matched by selection, or the URI alone when selection is null, and reads
        // its DATA column, which holds a file path. A null cursor or an empty one gives null.
        Cursor cursor = getContentResolver().query(imageUri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.
                        getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return imagePath;
    }

    /**
     * 文件剪切
     *
     * @param uri       读取的uri
     * @param outputX   宽度
     * @param outputY   高度
     * @param requestCode requestCode
     * @param saveUri       保存路径
     */
    private void cropImage(Uri uri, int outputX, int outputY, int requestCode, Uri saveUri) {
        // Uses the system crop intent. The cropper writes an image of outputX by outputY pixels
        // into saveUri, and the result comes back under requestCode: 8 for gallery images and 9
        // for camera photos.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //放大缩小比例的X
        intent.putExtra("aspectX", 1);
        //放大缩小比例的Y
        intent.putExtra("aspectY", 1);
        //这个是限制输出图片大小
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
        // With return-data false no bitmap travels in the result Intent, so onActivityResult reads
        // the cropped image back from imageUri instead.
        intent.putExtra("return-data", false);
        // JPEG output matches the .jpg name given to every cache file that receives a crop.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Content URIs reach the cropper only with a grant, the output one through the clip data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, saveUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 显示用户信息
     *
     * @param userInfo 用户信息
     */
    private void showUserInfo(UserInfo userInfo) {
        // Only non-empty fields replace the layout's default text, and each replaced label is
        // recolored to the detail color so it reads as filled in. The phone label is replaced but
        // keeps its color.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getIconPath())) {
                //显示用户头像 - 判断本地文件是否存在
                if (new File(userInfo.getIconPath()).exists()) {
                    try {
                        Bitmap iconBitmap = BitmapFactory.decodeFile(userInfo.getIconPath());
                        mImageUserIcon.setImageBitmap(iconBitmap);
                    } catch (Exception ex) {

                    }
                }
            }
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                //用户昵称
                mTvNickName.setText(userInfo.getNickName());
                mTvNickName.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
            }
            if (!TextUtils.isEmpty(userInfo.getBirthday())) {
                //用户生日
                mTvBirthDay.setText(userInfo.getBirthday());
                mTvBirthDay.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
            }
            if (!TextUtils.isEmpty(userInfo.getSex())) {
                //用户性别
                mTvSex.setText(userInfo.getSex());
                mTvSex.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
            }
            if (!TextUtils.isEmpty(userInfo.getWeChatId())) {
                //用户微信
                mTvWeChat.setText(userInfo.getWeChatId());
                mTvWeChat.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
            }
            if (!TextUtils.isEmpty(userInfo.getTel())) {
                //用户电话号码
                mTvTel.setText(userInfo.getTel());
            }
            if (!TextUtils.isEmpty(userInfo.getJob())) {
                //用户工作
                mTvJob.setText(userInfo.getJob());
                mTvJob.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
            }
            if (!TextUtils.isEmpty(userInfo.getEdu())) {
                //用户学历
                mTvEdu.setText(userInfo.getEdu());
                mTvEdu.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
            }
        }
    }

    /**
     * 处理相册选取后数据
     *
     * @param data intent
     */
    private void handleGalleryResult(Intent data) {
        // 判断手机系统版本号
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // 4.4以上系统使用这个方法处理图片
            cropDocumentImage(data);
        } else {
            // 4.4及以下系统使用这个方法处理图片
            cropLegacyImage(data);
        }
    }

    /**
     * 4.4及以下系统照片剪切
     * @param data data
     */
    private void cropLegacyImage(Intent data) {
        // The picked URI is passed straight to the cropper without resolving a path. A null URI
        // ends the flow with no crop.
        Uri uri = data.getData();
        if (uri != null) {
            // A fresh cache file receives the crop, prepared the same way as in openCamera.
            File outputImage = new File(getExternalCacheDir(),
                    System.currentTimeMillis() + ".jpg");
            try {
                if (outputImage.exists()) {
                    outputImage.delete();
                }
                outputImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageFile = outputImage;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, "com.belrerel.news.photo", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            // Request code 8 marks a gallery crop. A size of 440 by 440 with the 1:1 aspect gives
            // a square avatar.
            cropImage(uri, 440, 440, 8, imageUri);
        }
    }

    /**
     * Resolves the picked URI to a file path to use as the crop source. Media documents are looked
     * up by their id in MediaStore, download documents by their id under the public downloads URI,
     * and other URIs by a content query or by their path. If no path is found, nothing happens.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void cropDocumentImage(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            // The authority tells which provider issued the document, and each provider needs its
            // own way to reach the file path.
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:id, for example image:42. The part after
                // the colon becomes the MediaStore selection, here "_id=42".
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = queryImagePath(contentUri, null);
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // 如果是content类型的Uri，则使用普通方式处理
                imagePath = queryImagePath(uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // 如果是file类型的Uri，直接获取图片路径
                imagePath = uri.getPath();
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below 7.0 the cropper is given the file, so a plain content address is resolved to
            // its path as above; from 7.0 the address itself goes to the cropper.
            imagePath = queryImagePath(uri, null);
        } else {
            // 不是document类型的Uri，直接获取路径
            imagePath = uri.getPath();
        }
        // Only a resolved path starts the crop; when no path was found the pick is dropped without
        // any message.
        if (imagePath != null) {
            File outputImage = new File(getExternalCacheDir(),
                    System.currentTimeMillis() + ".jpg");
            try {
                if (outputImage.exists()) {
                    outputImage.delete();
                }
                outputImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageFile = outputImage;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, "com.belrerel.news.photo", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            // Request code 8 again, so gallery crops from both handling paths end up in the same
            // result branch.
            cropImage(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? uri : Uri.fromFile(new File(imagePath)), 440, 440, 8, imageUri);
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // A missing number defaults to "", which makes initViews close the screen.
        userTel = arguments.getString("user_tel", "");
    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initViews() {
        // An empty phone number leaves no key to load under, so the screen closes instead of
        // showing blank fields.
        if (!TextUtils.isEmpty(userTel)) {
            //获取用户相关信息
            userInfo = UserPrefs.loadUserInfo(userTel);
            // The tel from the argument overwrites any stored tel, so the phone row always shows
            // the key the record was loaded under and will be saved under.
            userInfo.setTel(userTel);
            showUserInfo(userInfo);
        } else {
            finish();
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code below is checked on its own, and every branch acts only on RESULT_OK,
        // so a cancelled step leaves the labels and userInfo unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        //相册选取
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // data is the picker's reply. Its URI decides the crop source.
                handleGalleryResult(data);
            }
        }
        //摄像头拍摄
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // The photo is cropped in place: source and output are the same imageUri, and code
                // 9 marks it as a camera crop.
                cropImage(imageUri, 440, 440, 9, imageUri);
            }
        }
        //相册图片剪切结果
        if (requestCode == 8) {
            if (resultCode == RESULT_OK) {
                try {
                    // The crop is read back through the content resolver, which opens both
                    // FileProvider and file URIs. The path stored in userInfo is imageFile's path,
                    // not the URI. Any failure is only printed, and the old avatar stays.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                    mImageUserIcon.setImageBitmap(bitmap);
                    userInfo.setIconPath(imageFile.getPath());
                    mTvSaveUserInfo.setEnabled(true);
                    // Other screens learn of the new avatar through an event with code 5 carrying
                    // the file path. It is posted at once, whether or not the user saves
                    // afterwards.
                    EventBus.getDefault().post(new BaseEvent<>(5, imageFile.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //拍照图片剪切结果
        if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                    mImageUserIcon.setImageBitmap(bitmap);
                    mTvSaveUserInfo.setEnabled(true);
                    userInfo.setIconPath(imageFile.getPath());
                    // Same as the gallery branch: the stored path and the event both use
                    // imageFile, which openCamera set before the photo was taken.
                    EventBus.getDefault().post(new BaseEvent<>(5, imageFile.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //用户昵称返回结果
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                // The nickname screen returns its text under "user_nickname". Like the other
                // edits, the new value stays in userInfo until save is pressed.
                String selectedNickName = data.getStringExtra("user_nickname");
                mTvNickName.setText(selectedNickName);
                mTvSaveUserInfo.setEnabled(true);
                mTvNickName.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
                userInfo.setNickName(selectedNickName);
            }
        }
        //用户选择工作的结果
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                // The job screen returns its text under "JOB_SELECT_STRING".
                String selectedJob = data.getStringExtra("JOB_SELECT_STRING");
                mTvJob.setText(selectedJob);
                mTvSaveUserInfo.setEnabled(true);
                mTvJob.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
                userInfo.setJob(selectedJob);
            }
        }
        //用户选择文化 程度的结果
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // UserEduSelectActivity returns a level from 1 to 8. If the extra is missing, the
                // default of 8 is the value that screen sends for its other row.
                // EduLevels.fromLevel then turns the number into the text that is shown and
                // stored.
                int type = data.getIntExtra("edt_level", 8);
                mTvEdu.setText(EduLevels.fromLevel(type).toString());
                mTvSaveUserInfo.setEnabled(true);
                mTvEdu.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
                userInfo.setEdu(EduLevels.fromLevel(type).toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before any avatar choice, since that choice is only reachable
        // from the dialog once the activity is running.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    /**
     * 选择头像弹出框
     */
    public void showIconDialog() {
        // The dialog offers gallery, camera or cancel. Each choice dismisses it right after
        // starting the permission request, and the answer arrives later through that request's
        // Consumer.
        final Dialog dialog = new Dialog(this, R.style.AppDialog);
        View view = View.inflate(this, R.layout.dialog_select_icon_channel, null);
        //应用主题
        ThemeManager.getInstance().applyTheme(view, true);
        TextView mTvSelectFromLocal = (TextView) view.findViewById(R.id.tv_select_local);
        TextView mTvSelectFromCamera = (TextView) view.findViewById(R.id.tv_select_camera);
        TextView mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvSelectFromLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
                dialog.dismiss();
            }
        });
        mTvSelectFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
                dialog.dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // The width is 275 dp converted to pixels, and the height wraps the content.
        dialogWindow.setLayout(DisplayUtils.dp2px(this, 275.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * 生日选择
     */
    public void showBirthdayPicker() {
        // The picker opens on the current date, not on the stored birthday.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1; for example, month index 0 is
                // shown as 1.
                String date_string = String.format("%d年%d月%d日", year, month + 1, dayOfMonth);
                mTvBirthDay.setText(date_string);
                // The formatted text is what gets saved, so showUserInfo later shows it unchanged.
                userInfo.setBirthday(date_string);
                mTvBirthDay.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
                mTvSaveUserInfo.setEnabled(true);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.show();
    }

    /**
     * 显示性别选择器
     */
    public void showSexDialog() {
        // Each option writes the same string resource both to the label and to userInfo, so the
        // saved value is exactly the text that was shown.
        final Dialog dialog = new Dialog(this, R.style.AppDialog);
        View view = View.inflate(this, R.layout.dialog_user_sex, null);
        //应用主题
        ThemeManager.getInstance().applyTheme(view, true);
        TextView mTvSexBoy = (TextView) view.findViewById(R.id.tv_boy);
        TextView mTvSexGirl = (TextView) view.findViewById(R.id.tv_girl);
        TextView mTvSexSecret = (TextView) view.findViewById(R.id.tv_secret);
        TextView mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvSexBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSex.setText(getText(R.string.string_sex_boy));
                userInfo.setSex(getText(R.string.string_sex_boy).toString());
                mTvSaveUserInfo.setEnabled(true);
                mTvSex.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
                dialog.dismiss();
            }
        });
        mTvSexGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSex.setText(getText(R.string.string_sex_girl));
                userInfo.setSex(getText(R.string.string_sex_girl).toString());
                mTvSaveUserInfo.setEnabled(true);
                mTvSex.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
                dialog.dismiss();
            }
        });
        mTvSexSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSex.setText(getText(R.string.string_sex_secret));
                mTvSaveUserInfo.setEnabled(true);
                mTvSex.setTextColor(ThemeManager.getInstance().getResourceManager()
                        .getColor(R.color.color_tv_user_info_item_detail_new));
                userInfo.setSex(getText(R.string.string_sex_secret).toString());
                dialog.dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(DisplayUtils.dp2px(this, 275.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @OnClick({2131624070, 2131624161, 2131624163, 2131624165, 2131624167, 2131624169, 2131624171, 2131624173,
            2131624175, 2131624080})
    public void viewClicked(View view) {
        // Back, save and the dialogs act directly. The other rows open a screen under the request
        // code that onActivityResult checks: 4 for nickname, 6 for job and 7 for education.
        switch (view.getId()) {
            //返回
            case R.id.img_back:
                finish();
                break;
            //保存
            case R.id.tv_save:
                saveUserInfo();
                break;
            //用户头像
            case R.id.rl_user_icon:
                showIconDialog();
                break;
            //编辑昵称
            case R.id.rl_user_nickname:
                openActivityForResult(ChangeNickNameActivity.class, 4);
                break;
            //选择生日
            case R.id.rl_user_birthday:
                showBirthdayPicker();
                break;
            //选择性别
            case R.id.rl_user_sex:
                showSexDialog();
                break;
            //选择工作
            case R.id.rl_user_job:
                openActivityForResult(JobSelectActivity.class, 6);
                break;
            //选择文化 程度
            case R.id.rl_user_edu:
                openActivityForResult(UserEduSelectActivity.class, 7);
                break;
            default:
                break;
        }
    }
}
