/*
 * Builds the share sheet for the loaded project. The link is the server address plus "/?viewCode="
 * and the project's view code, and it is fixed once, at construction. The favourite icon calls the
 * shared view model. The other buttons copy the link, send it as plain text to a single package,
 * or draw it as a QR bitmap in a second dialog. That dialog's download button writes the bitmap as
 * a PNG into the app's external pictures folder. The context must be a LifecycleOwner, and the
 * project must already be loaded.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.ellalia.exhibition.view.exhibition_mobile_view.R;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.API;
import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.QrBaseBinding;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.ShareBaseBinding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares the hall's address: favourite, copy the link, send it to four apps, or show it as a QR
 * code that can be saved.
 */
public class ShareDialog extends FullscreenDialog {
    /**
     * Comes from the static store, so it is the instance StartActivity loaded; its project has to
     * be set before this dialog is built.
     */
    private final ExhibitionViewModel viewModel = new ViewModelProvider(ExhibitionViewModel.viewModelStore,
            new ViewModelProvider.NewInstanceFactory()).get(ExhibitionViewModel.class);
    private final LifecycleOwner lifecycleOwner;
    private final String link;

    public ShareDialog(Context context, boolean noUiFlag) {
        super(context, R.style.NoUiFlagDialog, noUiFlag);

        // Throws ClassCastException unless the context is a LifecycleOwner; the binding uses it to
        // observe the view model's LiveData.
        lifecycleOwner = (LifecycleOwner) context;
        // The project is read only once, so a later change does not update the link; a null
        // project throws here.
        link = API.server("http://api.virtual-hall.example") + "/?viewCode=" + viewModel.project.getValue().getViewcode();
    }

    /**
     * Limits ACTION_SEND to one package. When nothing in that package takes plain text, a toast
     * names the app instead. Starting the intent anyway would throw ActivityNotFoundException.
     */
    private void send(String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(packageName)
                .putExtra(Intent.EXTRA_TEXT, link);
        if (intent.resolveActivity(getContext().getPackageManager()) == null) {
            Toast.makeText(getContext(), "未安装" + appName, Toast.LENGTH_SHORT).show();
            return;
        }
        getContext().startActivity(intent);
    }

    private void copyLink() {
        // Replaces whatever the clipboard held before.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        Toast.makeText(getContext(), "链接已复制", Toast.LENGTH_SHORT).show();
    }

    private void showQrCode() {
        Bitmap bitmap;
        try {
            // The bitmap is sized from the matrix itself rather than from the requested 400,
            // because the two can differ.
            BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 400, 400);
            bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    // Set modules become black and all others white, one pixel at a time: 160,000
                    // setPixel calls for a 400 by 400 matrix.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            // WriterException is checked, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // A new dialog is built on every click; its download listener captures this bitmap.
        Dialog dialog = new FullscreenDialog(getContext(), R.style.qrCodeDialog);
        QrBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.qr_code_dialog, null, false);
        dialog.setContentView(binding.getRoot());
        ((ImageView) dialog.findViewById(R.id.qrCode)).setImageBitmap(bitmap);
        dialog.findViewById(R.id.qrCodeDown).setOnClickListener(v -> saveQrCode(bitmap));
        dialog.show();
    }

    private void saveQrCode(Bitmap bitmap) {
        // The file is named by the view code, so saving the same hall again overwrites the earlier
        // file.
        File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                viewModel.project.getValue().getViewcode() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(getContext(), "二维码已保存到" + file.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getContext(), "保存二维码失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the view model and the lifecycle owner set, the layout's expressions follow the
        // view model's LiveData.
        ShareBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.share_dialog, null, false);
        setContentView(binding.getRoot());
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(lifecycleOwner);

        // shareIcon comes from the binding; the other views are found by id in the dialog's
        // content.
        binding.shareIcon.setOnClickListener(v -> viewModel.clickFavorite(getContext()));
        findViewById(R.id.link).setOnClickListener(v -> copyLink());
        findViewById(R.id.weChart).setOnClickListener(v -> send("com.tencent.mm", "微信"));
        findViewById(R.id.weChartFriends).setOnClickListener(v -> send("com.tencent.mm", "微信"));
        findViewById(R.id.qq).setOnClickListener(v -> send("com.tencent.mobileqq", "QQ"));
        findViewById(R.id.weibo).setOnClickListener(v -> send("com.sina.weibo", "微博"));
        findViewById(R.id.qrCode).setOnClickListener(v -> showQrCode());
    }
}
