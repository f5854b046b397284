// Stand-in for Android's PDF renderer behind android.graphics.pdf.PdfDocument, which Robolectric lacks:
// each page's Canvas keeps what the app draws on it, and writeTo writes those pages as a PDF with Apache PDFBox.
package androidhost;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

/** PdfDocument's own Java code (checks, finishPage, getPages, close) runs; startPage and the native calls are stood in for. */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    @RealObject private PdfDocument document;
    private final List<Seite> seiten = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1; // open; close() sets it to 0
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        PdfDocumentReflector dokument = reflector(PdfDocumentReflector.class, document);
        dokument.throwIfClosed();
        dokument.throwIfCurrentPageNotFinished();
        Seite seite = new Seite(info.getPageWidth(), info.getPageHeight());
        seiten.add(seite);
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, seite), ClassParameter.from(PdfDocument.PageInfo.class, info));
        dokument.setCurrentPage(page);
        return page;
    }

    @Implementation
    protected void nativeWriteTo(long nativeDocument, OutputStream out, byte[] chunk) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            for (Seite seite : seiten) {
                PDPage page = new PDPage(new PDRectangle(seite.breite, seite.hoehe));
                pdf.addPage(page);
                try (PDPageContentStream inhalt = new PDPageContentStream(pdf, page)) {
                    for (Schritt schritt : seite.schritte) {
                        schritt.zeichnen(pdf, inhalt);
                    }
                }
            }
            pdf.save(out); // leaves the app's stream open, as Android does
        }
    }

    interface Schritt {
        void zeichnen(PDDocument pdf, PDPageContentStream inhalt) throws IOException;
    }

    /** A page's Canvas (a bitmap of the page size) that also keeps the app's drawing as PDF steps. */
    static class Seite extends Canvas {
        final List<Schritt> schritte = new ArrayList<>();
        final int breite, hoehe;
        private final PDType1Font schrift = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

        Seite(int breite, int hoehe) {
            super(Bitmap.createBitmap(breite, hoehe, Bitmap.Config.ARGB_8888));
            this.breite = breite;
            this.hoehe = hoehe;
        }

        /**
         * Only drawText and this drawBitmap overload reach the PDF; other drawing calls land only
         * in the page bitmap, whereas Android's PDF keeps all drawing. Text is written in
         * Helvetica at the Paint's size, ignoring its typeface and color.
         */
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            super.drawText(text, x, y, paint);
            float groesse = paint.getTextSize();
            float grundlinie = hoehe - y;
            schritte.add((pdf, inhalt) -> {
                StringBuilder zeigbar = new StringBuilder();
                for (char c : text.toCharArray()) {
                    try {
                        schrift.encode(String.valueOf(c));
                        zeigbar.append(c);
                    } catch (IllegalArgumentException e) {
                        zeigbar.append('?'); // not in Helvetica's WinAnsi set
                    }
                }
                inhalt.beginText();
                inhalt.setFont(schrift, groesse);
                inhalt.newLineAtOffset(x, grundlinie);
                inhalt.showText(zeigbar.toString());
                inhalt.endText();
            });
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            super.drawBitmap(bitmap, src, dst, paint);
            Rect von = src != null ? src : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int[] punkte = new int[von.width() * von.height()];
            bitmap.getPixels(punkte, 0, von.width(), von.left, von.top, von.width(), von.height());
            BufferedImage bild = new BufferedImage(von.width(), von.height(), BufferedImage.TYPE_INT_ARGB);
            bild.setRGB(0, 0, von.width(), von.height(), punkte, 0, von.width());
            Rect nach = new Rect(dst);
            float unten = hoehe - nach.bottom;
            schritte.add((pdf, inhalt) -> inhalt.drawImage(LosslessFactory.createFromImage(pdf, bild),
                    nach.left, unten, nach.width(), nach.height()));
        }
    }

    @ForType(PdfDocument.class)
    interface PdfDocumentReflector {
        void throwIfClosed();

        void throwIfCurrentPageNotFinished();

        @Accessor("mCurrentPage")
        void setCurrentPage(PdfDocument.Page page);
    }
}
