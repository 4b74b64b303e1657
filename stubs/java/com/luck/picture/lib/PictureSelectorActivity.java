// Replacement of PictureSelector 2.x (com.luck.picture.lib): the picker screen. It lists the
// device media store's images, lets the user pick up to the maximum, compresses
// the picked images when asked, and answers RESULT_OK with the LocalMedia list.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    private final List<LocalMedia> medias = new ArrayList<>();
    private final ArrayList<LocalMedia> selected = new ArrayList<>();
    private int maxSelectNum;
    private int minSelectNum;
    private int selectionMode;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(PictureSelector.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        maxSelectNum = intent.getIntExtra(PictureSelectionModel.EXTRA_MAX, 9);
        minSelectNum = intent.getIntExtra(PictureSelectionModel.EXTRA_MIN, 0);
        selectionMode = intent.getIntExtra(PictureSelectionModel.EXTRA_MODE, PictureConfig.MULTIPLE);
        loadMedia(intent.getBooleanExtra(PictureSelectionModel.EXTRA_GIF, true));
        Object earlier = intent.getSerializableExtra(PictureSelectionModel.EXTRA_SELECTED);
        if (earlier instanceof List) {
            for (Object o : (List<?>) earlier) {
                LocalMedia found = find(((LocalMedia) o).getPath());
                if (found != null && selected.size() < maxSelectNum) {
                    selected.add(found);
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);

        final int span = Math.max(1, intent.getIntExtra(PictureSelectionModel.EXTRA_SPAN, 4));
        final int cell = getResources().getDisplayMetrics().widthPixels / span;
        GridView grid = new GridView(this);
        grid.setNumColumns(span);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public Object getItem(int position) {
                return medias.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LocalMedia media = medias.get(position);
                ImageView view = new ImageView(PictureSelectorActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(PictureSelectorActivity.this).load(new File(media.getPath()))
                        .resize(cell, cell).centerCrop().into(view);
                view.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                // A picked item gets a coloured frame.
                view.setPadding(6, 6, 6, 6);
                view.setBackgroundColor(selected.contains(media) ? Color.rgb(0x3F, 0x88, 0xF5) : Color.TRANSPARENT);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalMedia media = medias.get(position);
                if (selectionMode == PictureConfig.SINGLE) {
                    selected.clear();
                    selected.add(media);
                    done();
                    return;
                }
                if (selected.contains(media)) {
                    selected.remove(media);
                } else if (selected.size() >= maxSelectNum) {
                    Toast.makeText(PictureSelectorActivity.this, "最多只能选择" + maxSelectNum + "个", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(media);
                }
                showCount();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void showCount() {
        title.setText(selected.size() + "/" + maxSelectNum);
    }

    private LocalMedia find(String path) {
        for (LocalMedia media : medias) {
            if (media.getPath().equals(path)) {
                return media;
            }
        }
        return null;
    }

    /** Reads the media store, newest first; nothing is listed when it can't be read. */
    private void loadMedia(boolean withGif) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String type = cursor.getString(1) == null ? "" : cursor.getString(1);
                if (path == null || (!withGif && type.equals("image/gif"))) {
                    continue;
                }
                medias.add(new LocalMedia(path, 0, PictureMimeType.pictureToVideo(type), type));
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void done() {
        if (selected.size() < minSelectNum) {
            Toast.makeText(this, "至少选择" + minSelectNum + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getIntent();
        // Compression happens here on the main thread before the result is set, so a large
        // selection blocks the screen; PictureSelector compresses in the background behind a
        // loading dialog.
        if (intent.getBooleanExtra(PictureSelectionModel.EXTRA_COMPRESS, false)) {
            long limit = intent.getIntExtra(PictureSelectionModel.EXTRA_COMPRESS_KB, 100) * 1024L;
            for (int i = 0; i < selected.size(); i++) {
                LocalMedia media = selected.get(i);
                if (media.getMimeType() == PictureMimeType.ofImage()) {
                    media.setCompressPath(new File(media.getPath()).length() > limit ? compress(media.getPath(), i) : media.getPath());
                }
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, selected));
        finish();
    }

    /** Re-encodes the image as a JPEG at most 1280 pixels on its longer side; the original on failure. */
    private String compress(String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(getCacheDir(), "picture_compress");
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        dir.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
