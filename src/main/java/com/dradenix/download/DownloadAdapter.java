/*
 * Keeps its own copy of the download models and binds each row from the model's status and
 * progress. setData replaces the whole copy and triggers a full rebind; a row's cancel button
 * passes that model's request id to MJDownLoadManager.
 */
package com.dradenix.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.mjdownload.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the download list: title, state (percent while downloading), progress bar and, for a
 * running download, a cancel button.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadHolder> {

    private final Context context;
    /**
     * Changed only by setData, which replaces all of it.
     */
    private final List<DownloadModel> data = new ArrayList<>();

    public DownloadAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DownloadModel> models) {
        // copied, since the caller reuses its list
        List<DownloadModel> copy = models == null ? new ArrayList<DownloadModel>() : new ArrayList<>(models);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download, parent, false);
        return new DownloadHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadHolder holder, int position) {
        final DownloadModel model = data.get(position);
        String title = model.getTitle();
        // Falls back to the file name when the title is null or empty; e.g. path
        // /sdcard/Download/app.apk shows app.apk. With no path either, the empty title stays.
        if (TextUtils.isEmpty(title) && model.getFilePath() != null) {
            title = new File(model.getFilePath()).getName();
        }
        holder.title.setText(title);
        DownloadModel.DownloadStatus status = model.getDownloadStatus();
        if (status == DownloadModel.DownloadStatus.SUCCESS) {
            holder.status.setText(R.string.download_status_success);
            holder.progress.setProgress(100);
            holder.cancel.setVisibility(View.GONE);
        } else if (status == DownloadModel.DownloadStatus.FAILED) {
            holder.status.setText(R.string.download_status_failed);
            holder.progress.setProgress(0);
            holder.cancel.setVisibility(View.GONE);
        } else {
            holder.status.setText(context.getString(R.string.already_download) + model.getProgress() + " %");
            holder.progress.setProgress(model.getProgress());
            holder.cancel.setVisibility(View.VISIBLE);
        }
        // Set again on every bind because holders are recycled; the listener captures this row's
        // model, so a reused holder cancels the right request.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MJDownLoadManager.getInstance().cancel(model.getRequestId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the four views once per inflated row so binding does not search the view tree again.
     */
    static class DownloadHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView status;
        final ProgressBar progress;
        final TextView cancel;

        DownloadHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_download_title);
            status = itemView.findViewById(R.id.tv_download_status);
            progress = itemView.findViewById(R.id.pb_download);
            cancel = itemView.findViewById(R.id.tv_download_cancel);
        }
    }
}
