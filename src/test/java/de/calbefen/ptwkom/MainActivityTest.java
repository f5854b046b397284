package de.calbefen.ptwkom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainActivityTest extends ServerTestBasis {

    @Test
    public void startZeigtTablet() {
        assertEquals("Tablet: " + TABLET, text(start(), R.id.tvtabletstart));
    }
}
