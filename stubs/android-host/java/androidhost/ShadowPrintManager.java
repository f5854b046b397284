// Stand-in for the print service behind android.print.PrintManager, which Robolectric lacks: print() runs the
// document adapter as the print spooler does and prints to a file, <cache dir>/drucker/<job name>.pdf.
package androidhost;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(PrintManager.class)
public class ShadowPrintManager {

    /** The file a job of this name is printed to; a failed or cancelled job leaves none. */
    public static File ausgabe(String printJobName) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "drucker/" + printJobName + ".pdf");
    }

    /** Like the spooler, runs the job on the main thread after print() has returned; gives no PrintJob. */
    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter adapter, PrintAttributes attributes) {
        // Android instead opens its print dialog and lays out with the settings the user picks
        // there. Here the job runs with no dialog and with the attributes exactly as passed.
        new Handler(Looper.getMainLooper()).post(() -> drucken(ausgabe(printJobName), adapter, attributes));
        return null;
    }

    private static void drucken(File datei, PrintDocumentAdapter adapter, PrintAttributes attributes) {
        datei.getParentFile().mkdirs();
        datei.delete();
        // Nothing cancels this signal, so unlike a job in Android's print UI this one cannot be
        // cancelled.
        CancellationSignal abbruch = new CancellationSignal();
        adapter.onStart();
        adapter.onLayout(new PrintAttributes.Builder().build(), attributes, abbruch,
                new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                schreiben(datei, adapter, abbruch);
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                adapter.onFinish();
            }

            @Override
            public void onLayoutCancelled() {
                adapter.onFinish();
            }
        }, new Bundle());
    }

    private static void schreiben(File datei, PrintDocumentAdapter adapter, CancellationSignal abbruch) {
        try (ParcelFileDescriptor ziel = ParcelFileDescriptor.open(datei,
                ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
            adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, ziel, abbruch, new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    adapter.onFinish();
                }

                @Override
                public void onWriteFailed(CharSequence error) {
                    datei.delete();
                    adapter.onFinish();
                }

                @Override
                public void onWriteCancelled() {
                    datei.delete();
                    adapter.onFinish();
                }
            });
        } catch (IOException e) {
            datei.delete();
            adapter.onFinish();
        }
    }
}
