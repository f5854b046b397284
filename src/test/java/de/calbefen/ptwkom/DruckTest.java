/*
 * Checks that the position screens of orders and of purchase orders print their list as a PDF.
 * Each test loads the example data, fetches it, opens the first listed order's positions and
 * clicks print. gedruckt then compares the PDF in the app's files directory byte for byte with
 * what the print shadow captured for the job name, checks that page one holds an image resource,
 * and returns each page's text through PDFBox.
 */
package de.calbefen.ptwkom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import androidhost.ShadowPrintManager;

/** The picking and delivery lists printed from their position screens. */
public class DruckTest extends ServerTestBasis {

    @Test
    public void auftragDruckenSchreibtPdfMitSeitenumbruchUndDruckt() throws Exception {
        // A1002 (the list shows non-webshop orders) gets 18 more positions: 19 rows, 18 fit on page 1.
        sql("RUNSCRIPT FROM 'stubs/sqlserver/beispieldaten.sql'",
                "INSERT INTO VORGPOS SELECT 'A1002', X, 'ART', 'P' || X, 'Position ' || X, '', 1, 0, 'Stk', 'S' || LPAD(X, 2, '0'), 0, '',"
                + " 0, 0, 0, '', '', '', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '1900-01-01 00:00:00', 1, 0, 1.0, ''"
                + " FROM SYSTEM_RANGE(2, 19)");
        MainActivity main = start();
        klick(oeffnen(main, R.id.btdatentransfer, Datentransfer.class), R.id.btdatenholen);
        Vorgkopfgrid kopf = oeffnen(main, R.id.btauftag, Vorgkopfgrid.class);
        klick(kopf, R.id.btallevkanzeigen);
        knoepfe(kopf, R.id.vorgkopfgridv, "ART").get(0).performClick();
        Vorgposgrid positionen = folgen(kopf, Vorgposgrid.class);

        // The print button writes the PDF and hands it to the print manager, as the toast and the
        // shadow's output both show.
        klick(positionen, R.id.btdruckenvpg2);

        assertEquals("PDF wurde erstellt!", toast());
        // The file name and the print job name share the title, and the job name is what the
        // shadow's captured output is looked up by.
        String[] seiten = gedruckt(new File(positionen.getFilesDir(), "ptwkompdf/PTW-Auftrag.pdf"), "PTW-Auftrag");
        assertEquals(2, seiten.length);
        // Page 1 begins with the header block and then the first position rows; it ends with P18,
        // and page 2 repeats only customer and page number before P19, so 18 rows fill a page.
        assertTrue(seiten[0], seiten[0].contains("KUNDE:  Webshop Schmidt Abholdatum:  18.12.2026\nVorgang:  A1002 Lieferdatum:  \n"
                + "Versand:  DHL Seite:  1\nInfo:  \nV100 Versandkarton 40x30x20 0.0 Stk\nP2 Position 2 0.0 Stk\n"));
        assertTrue(seiten[0], seiten[0].endsWith("P18 Position 18 0.0 Stk\n"));
        assertEquals("KUNDE:  Webshop Schmidt Seite:  2\nP19 Position 19 0.0 Stk\n", seiten[1]);
    }

    @Test
    public void zugangDruckenSchreibtPdfUndDruckt() throws Exception {
        sql("RUNSCRIPT FROM 'stubs/sqlserver/beispieldaten.sql'");
        MainActivity main = start();
        // The purchase-order fetch button fills the B tables, which the incoming-goods screen
        // lists.
        klick(oeffnen(main, R.id.btdatentransfer, Datentransfer.class), R.id.btdatenholenb);
        Vorgkopfbgrid kopf = oeffnen(main, R.id.bteingang, Vorgkopfbgrid.class);
        klick(kopf, R.id.btallevkbanzeigen);
        knoepfe(kopf, R.id.vorgkopfgridvb, "ART").get(0).performClick();
        Vorgposbgrid positionen = folgen(kopf, Vorgposbgrid.class);

        klick(positionen, R.id.btdruckenvpgb2);

        assertEquals("PDF wurde erstellt!", toast());
        String[] seiten = gedruckt(new File(positionen.getFilesDir(), "ptwkompdf/PTW-Zugang.pdf"), "PTW-Zugang");
        assertEquals(1, seiten.length);
        // Two positions fit on one page; this header names the supplier and fills the delivery
        // date instead of the pickup date.
        assertTrue(seiten[0], seiten[0].endsWith("LIEFERANT:  Mühle Becker GmbH Abholdatum:  \nVorgang:  B2001 Lieferdatum:  16.12.2026\n"
                + "Versand:  Selbstanlieferung Seite:  1\nInfo:  \n4711 Weizenmehl Type 405 25 kg 0.0 Sack\n4712 Zucker fein 1 kg 0.0 Stk\n"));
    }

    /** The text of each page of the written PDF, which must also be what the print job put out. */
    private String[] gedruckt(File pdf, String auftrag) throws Exception {
        // The byte comparison shows the print job put out exactly the file that was written.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(ShadowPrintManager.ausgabe(auftrag).toPath()));
        try (PDDocument dokument = Loader.loadPDF(pdf)) {
            assertTrue(dokument.getPage(0).getResources().getXObjectNames().iterator().hasNext()); // the logo
            String[] seiten = new String[dokument.getNumberOfPages()];
            PDFTextStripper text = new PDFTextStripper();
            // PDFTextStripper counts pages from 1, so array index i is read as start and end page
            // i + 1.
            for (int i = 0; i < seiten.length; i++) {
                text.setStartPage(i + 1);
                text.setEndPage(i + 1);
                seiten[i] = text.getText(dokument);
            }
            return seiten;
        }
    }
}
