/*
 * Hands a finished file at pathName to the Android print framework unchanged, without rendering
 * anything. onLayout reports a document of unknown page count and says whether the print
 * attributes changed. onWrite then copies the file's bytes into the descriptor the framework
 * supplies and reports all pages. Both methods check the cancellation signal and answer through
 * the matching result callback.
 */
package de.calbefen.ptwkom;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfDocumentAdapter extends PrintDocumentAdapter {
    Context context;
    String pathName;
    public PdfDocumentAdapter(Context context, String pathName) {
        this.context = context;
        this.pathName = pathName;
    }

    @Override
    public void  onLayout(PrintAttributes oldPrintAttributes,
                          PrintAttributes newPrintAttributes,
                          CancellationSignal cancellationSignal,
                          LayoutResultCallback layoutResultCallback,
                          Bundle bundle) {
        // A cancel that arrives before layout ends it without building any document info.
        if (cancellationSignal.isCanceled()){
            layoutResultCallback.onLayoutCancelled();
        } else{
                                PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(" file name");
                                builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                       .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                                       .build();

                                // The second argument tells the framework whether layout changed;
                                // it is false only when the old and new attributes are equal.
                                layoutResultCallback.onLayoutFinished(builder.build(),
                                       !newPrintAttributes.equals(oldPrintAttributes));
        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges,
                        ParcelFileDescriptor parcelFileDescriptor,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback writeResultCallback) {

        InputStream input = null;
        OutputStream output = null;
        try {
        // A missing or unreadable file throws here and is reported through onWriteFailed with the
        // exception's message.
        File file = new File(pathName);
            input = new FileInputStream(file);
            output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            byte[] buffer = new byte[16384];
            int bytesRead;
            // read returns -1 only at end of file, so 16 KB chunks are copied until then;
            // cancellation is checked before each chunk is written, which can leave a partial
            // copy.
            while ((bytesRead = input.read(buffer)) >= 0) {
                if (cancellationSignal.isCanceled()) {
                    break;
                }
                output.write(buffer, 0, bytesRead);
            }
            if (cancellationSignal.isCanceled()) {
                writeResultCallback.onWriteCancelled();
            } else {
                // The whole file is passed through, so the written range is reported as all pages
                // whatever was requested.
                writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            writeResultCallback.onWriteFailed(e.getMessage());
        } finally {
            // Close errors are ignored, since a result callback has already been sent by this
            // point.
            try {
            if (input != null) input.close();
            if (output != null) output.close();
            } catch (IOException e){}
        }
    }


}
