/*
 * Shows saved image files as square thumbnails a third of the screen wide, each with share and
 * delete buttons. Thumbnails load asynchronously through Universal Image Loader, showing a loader
 * drawable while loading, for empty URIs and on failure. Tapping a thumbnail sets
 * MyWorkActivity.item_click, stores the path in ComanBitmap.file_saved_image_path and calls
 * ClickImage on the hosting context, which must implement ImageClick. Deleting asks for
 * confirmation in a dialog, then removes the file and calls MyWorkActivity.resetdata before
 * refreshing the rows.
 */
package com.quavilin.portrait.camera.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavilin.portrait.camera.Interface.ImageClick;
import com.quavilin.portrait.camera.MyWorkActivity;
import com.quavilin.portrait.camera.R;
import com.quavilin.portrait.camera.coman.ComanBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.ItemViewHolder> {

    Context context;
    /**
     * The empty list is replaced in the constructor by the caller's list itself, not a copy, so
     * both sides share one list.
     */
    ArrayList<String> array_string_mywork = new ArrayList<>();
    ImageLoader imageLoader;
    DisplayImageOptions image_loader_options;
    ImageClick imageClick;
    int screenWidth;

    public MyWorkAdapter(Context activity, ArrayList<String> arrayList_mywork) {

        this.context = activity;
        this.array_string_mywork = arrayList_mywork;
        // This cast throws ClassCastException if the context passed in does not implement
        // ImageClick.
        imageClick = (ImageClick) activity;
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity).build();
        // RGB_565 stores 2 bytes per pixel with no alpha instead of ARGB_8888's 4, halving
        // thumbnail memory. Results are cached both in memory and on disc.
        image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loader).showImageForEmptyUri(R.drawable.loader).showImageOnFail(R.drawable.loader).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // ImageLoader is a process-wide singleton, so this configures the shared instance that
        // displayImage uses when binding.
        imageLoader.init(config);

        // Integer division gives each thumbnail's side; for example, a 1080-pixel-wide screen
        // gives 360-pixel squares.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels / 3;

    }

    @Override
    public int getItemCount() {
        return array_string_mywork.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mywork, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        imageLoader.displayImage("file:///" + array_string_mywork.get(position), holder.img_mywork_image,
                image_loader_options);

        // Listeners are replaced on every bind and capture this bind's position.
        // notifyDataSetChanged after a delete rebinds every row, so the listeners pick up the new
        // positions.
        holder.img_mywork_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag and path are set before ClickImage, so the activity can read them in
                // that callback.
                MyWorkActivity.item_click = true;
                ComanBitmap.file_saved_image_path = array_string_mywork.get(position);
                Log.i("ahhshhs", "scj : " + ComanBitmap.file_saved_image_path);
                imageClick.ClickImage();
            }
        });
        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareImage(array_string_mywork.get(position));
            }
        });
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteImage(position);
            }
        });
    }

    private void ShareImage(String editImgUrl) {

        Bitmap bitmap = BitmapFactory.decodeFile(editImgUrl);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The share target receives the file itself as a file URI in EXTRA_STREAM, typed as JPEG.
        intent.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(editImgUrl)));
        // The chooser, titled "Select", asks the user to pick the receiving app each time.
        context.startActivity(Intent.createChooser(intent, "Select"));
    }

    /*  this method delete edited Image */
    private void DeleteImage(int del_pos) {

        // The save dialog layout is reused here, with its text replaced by the delete prompt.
        final Dialog dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dilog_save);

        TextView txt_dilog = dialog.findViewById(R.id.txt_dilog);
        RelativeLayout rltv_btn_yes = dialog.findViewById(R.id.rltv_btn_yes);
        RelativeLayout rltv_btn_no = dialog.findViewById(R.id.rltv_btn_no);

        txt_dilog.setText(context.getResources().getString(R.string.delete_dilog_content));
        rltv_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The path is looked up by del_pos only when "yes" is tapped, so it is read from
                // the list as it stands at that moment.
                File edit_img = new File(array_string_mywork.get(del_pos));
                edit_img.delete();

                // This adapter does not remove the path from its list itself. The rows rebound by
                // notifyDataSetChanged show whatever the list holds after
                // MyWorkActivity.resetdata.
                MyWorkActivity.resetdata();
                notifyDataSetChanged();

                dialog.dismiss();
            }
        });
        rltv_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "No" closes the dialog without touching the file.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_mywork_image, img_share, img_delete;

        public ItemViewHolder(View itemView) {
            super(itemView);

            img_mywork_image = itemView.findViewById(R.id.img_mywork_image);
            img_share = itemView.findViewById(R.id.img_share);
            img_delete = itemView.findViewById(R.id.img_delete);

            // The params object is changed in place before the view is first laid out, so each
            // thumbnail becomes a square of screenWidth pixels without a call to setLayoutParams.
            ViewGroup.LayoutParams params1 = img_mywork_image.getLayoutParams();
            params1.height = screenWidth;
            params1.width = screenWidth;
        }
    }
}
