/*
 * Lists payslips in a ListView, one row per payslip with a month-and-year label and a download
 * icon. Tapping the icon asks the payslip service for a file name on a background thread and
 * receives the answer on the main thread. It then builds a download URL from the server address in
 * shared preferences and starts DownloadFile. That task saves the PDF under an iserveffi folder on
 * external storage with a progress dialog, opens it through a FileProvider URI in a viewer, and
 * shows the outcome as a toast. All steps share mContext for preferences, dialogs and starting the
 * viewer.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.payslip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.PayslipDetail;
import com.ralmefen.digi.iserveffi.entity.ViewPayslipDownload;
import com.ralmefen.digi.iserveffi.entity.response.PayslipDownloadResponse;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.retrofit.PayslipModuleService;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ListPayslipAdapter extends ArrayAdapter<PayslipDetail> implements View.OnClickListener {

    /**
     * Kept so getView can tell which row is the last one; it is the same list given to the
     * ArrayAdapter superclass.
     */
    private List<PayslipDetail> payslips;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        /**
         * Filled once when a row is inflated and stored as the row's tag, so recycled rows skip
         * the findViewById calls.
         */
        TextView name;
        ImageView download;
        View divideLine;
    }

    public ListPayslipAdapter(List<PayslipDetail> data, Context context) {
        super(context, R.layout.listview_row_item, data);
        payslips = data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final PayslipDetail payslips = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        // A null convertView means no recycled row is available. Otherwise the holder saved in the
        // tag of the reused row is taken back.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.listview_row_item, parent, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.download = (ImageView) convertView.findViewById(R.id.download);
            viewHolder.divideLine= convertView.findViewById(R.id.dividing_line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // hide the dividing line on the last row
        if (position == this.payslips.size() - 1) {
            // The field is reached through this because the local payslips, the item at this
            // position, shadows it.
            viewHolder.divideLine .setVisibility(View.GONE);
        } else {
            viewHolder.divideLine .setVisibility(View.VISIBLE);
        }

        // Month numbers 1 to 12 map to names. Any other value leaves the name empty, so the label
        // keeps only the year.
        String month = "";
        if (payslips.getMonth() == 1) {
            month = "January";
        }else if (payslips.getMonth() == 2) {
            month = "February";
        }else if (payslips.getMonth() == 3) {
            month = "March";
        }else if (payslips.getMonth() == 4) {
            month = "April";
        }else if (payslips.getMonth() == 5) {
            month = "Mei";
        }else if (payslips.getMonth() == 6) {
            month = "June";
        }else if (payslips.getMonth() == 7) {
            month = "July";
        }else if (payslips.getMonth() == 8) {
            month = "August";
        }else if (payslips.getMonth() == 9) {
            month = "September";
        }else if (payslips.getMonth() == 10) {
            month = "October";
        }else if (payslips.getMonth() == 11) {
            month = "November";
        }else if (payslips.getMonth() == 12) {
            month = "December";
        }

        // Month 3, for example, gives a label that starts with "e-Slip (March" and is followed by
        // the year.
        viewHolder.name.setText("e-Slip ("+ month + " " + payslips.getYear() +") ");

        // The listener is replaced on every bind and captures the final item, so a recycled row
        // downloads the payslip it shows now.
        viewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewPayslipDownload request = new ViewPayslipDownload();
                request.setId(payslips.getId());

                    Log.d("asdaxxx", payslips.getId());

                    // The request runs on a new thread and the results come back on the main
                    // thread. onErrorReturn reports the failure to Firebase Crash and turns it
                    // into a response with status false, so that response reaches onNext instead
                    // of onError.
                    ServiceFactory.createRetrofitService(PayslipModuleService.class, GlobalType.PORT_DEFAULT, ListPayslipAdapter.this.mContext).getPayslipDownload("000", "000", "000", request).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, PayslipDownloadResponse>() {
                        public PayslipDownloadResponse call(Throwable throwable) {
                            FirebaseCrash.report(throwable);
                            PayslipDownloadResponse response = new PayslipDownloadResponse();
                            response.setStatus(false);
                            return response;
                        }
                    }).subscribe(new Subscriber<PayslipDownloadResponse>() {
                        public void onCompleted() {
                        }

                        public void onError(Throwable throwable) {
                        }

                        public void onNext(PayslipDownloadResponse payslipDownloadResponse) {
                            Log.d("downloadresponse", (new Gson().toJson(payslipDownloadResponse)));
                            Log.d("downloadresponse", payslipDownloadResponse.getResult().getFilename());

                            // The server address is read from the "ipServer" key, with a default
                            // host when it has never been saved.
                            String ip = mContext.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).getString("ipServer", "http://server.example");
                            // The first argument is the URL: the server address, the default port,
                            // the payslip download path, then the file name with ".pdf" added. The
                            // second argument is the bare file name, which DownloadFile uses to
                            // name the local copy.
                            new DownloadFile().execute(ip + ":" + GlobalType.PORT_DEFAULT + "/download/payslip/"+payslipDownloadResponse.getResult().getFilename()+".pdf", payslipDownloadResponse.getResult().getFilename());
                        }
                    });

            }
        });

        // Return the completed view to render on screen
        return convertView;
    }
    /**
     * Runs in the usual AsyncTask order. onPreExecute shows a non-cancelable horizontal progress
     * dialog on the UI thread, doInBackground downloads and publishes percentages, and
     * onPostExecute dismisses the dialog and toasts whatever message doInBackground returned.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressDrawable( ContextCompat.getDrawable(mContext, R.drawable.progressbar_states));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // values[0] is always a whole-number percent string built in the download loop, so the
            // parse gets digits only.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }
        @Override
        protected void onPostExecute(String message) {
            progressDialog.dismiss();
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                String namaFile = strings[1] + ".pdf";

                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, "iserveffi");
                // The result of mkdir is not checked, so an existing folder is fine and a failure
                // only shows up later when the file is opened.
                folder.mkdir();

                File pdfFile = new File(folder, namaFile);
                // The canonical path must lie inside the folder. A name that resolves outside it,
                // for example one holding "../", is refused with the generic failure message
                // before anything is written.
                if (!pdfFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    return "Something went wrong";
                }

                try{
                    // A failure here is only logged, since FileOutputStream below creates or
                    // truncates the file itself.
                    pdfFile.createNewFile();
                }catch (IOException e){
                    e.printStackTrace();
                }

                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // This is -1 when the server sends no length, and the loop then publishes no
                // progress.
                int lengthOfFiles = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                String timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
                OutputStream output = null;
                try {
                    output = new FileOutputStream(pdfFile);


                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (lengthOfFiles > 0) {
                            // Progress is bytes read times 100 over the total, so 512000 of
                            // 1024000 bytes publishes "50". The long product avoids int overflow
                            // on large files.
                            publishProgress("" + (int) ((total * 100) / lengthOfFiles));
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                } finally {
                    // Nested finally blocks close the input stream even if closing the output
                    // throws.
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                }

                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                String mimeType = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(pdfFile.getName()));
                if (mimeType == null) {
                    mimeType = "*/*";
                }
                Intent newIntent = new Intent(Intent.ACTION_VIEW);

                // The authority is the package name plus ".provider" and has to match a
                // FileProvider declared in the app. If it does not, getUriForFile throws and the
                // generic failure message is returned.
                Uri apkURI = FileProvider.getUriForFile(
                        mContext,
                        mContext.getApplicationContext()
                                .getPackageName() + ".provider", pdfFile);
                newIntent.setDataAndType(apkURI, mimeType);
                // Without this flag the chosen viewer could not read the content URI.
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(newIntent);
                return "Downloaded at: "+folder+"/"+namaFile;
            }catch (Exception e) {
                e.printStackTrace();
                // Every failure, from an unreachable server to no app able to open the file, ends
                // as this one toast message.
                return "Something went wrong";
            }
        }
    }

}
