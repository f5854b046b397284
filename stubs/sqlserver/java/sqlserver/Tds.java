// Stand-in for the company's Microsoft SQL Server (database RF): TDS 7.1 wire format as jTDS 1.3.1 speaks it.
// Packet framing, little-endian readers/writers, and the data types used for parameters and results.
package sqlserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

final class Tds {
    private Tds() {}

    // Packet types
    static final int SQL_BATCH = 1, RPC = 3, REPLY = 4, ATTENTION = 6, LOGIN7 = 16, PRELOGIN = 18;
    // Tokens
    static final int COLMETADATA = 0x81, ERROR = 0xAA, INFO = 0xAB, RETURNVALUE = 0xAC, LOGINACK = 0xAD,
            ROW = 0xD1, RETURNSTATUS = 0x79, ENVCHANGE = 0xE3, DONE = 0xFD, DONEPROC = 0xFE, DONEINPROC = 0xFF;
    // DONE status bits
    static final int DONE_MORE = 0x01, DONE_ERROR = 0x02, DONE_COUNT = 0x10, DONE_ATTN = 0x20;
    // Data types
    static final int INTN = 0x26, INT1 = 0x30, BIT = 0x32, INT2 = 0x34, INT4 = 0x38, DATETIME = 0x3D, FLT8 = 0x3E,
            REAL = 0x3B, INT8 = 0x7F, NTEXT = 0x63, TEXT = 0x23, IMAGE = 0x22, BITN = 0x68, DECIMALN = 0x6A,
            NUMERICN = 0x6C, FLTN = 0x6D, DATETIMN = 0x6F, BIGVARBIN = 0xA5, BIGVARCHR = 0xA7, BIGCHAR = 0xAF,
            NVARCHAR = 0xE7, NCHAR = 0xEF;

    /** SQL_Latin1_General_CP1_CI_AS: varchar data is Windows-1252. */
    static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    static final Charset VARCHAR_CHARSET = Charset.forName("windows-1252");
    static final LocalDate DAY_ZERO = LocalDate.of(1900, 1, 1);
    static final int PACKET_SIZE = 4096;

    /** One client message: all packets up to the one flagged end-of-message. */
    record Message(int type, byte[] payload) {}

    /** Reads one message; null when the client closed the connection between messages. */
    static Message read(DataInputStream in) throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        byte[] header = new byte[8];
        while (true) {
            int first = in.read();
            if (first < 0) {
                if (payload.size() == 0) return null;
                throw new EOFException("connection closed inside a message");
            }
            header[0] = (byte) first;
            in.readFully(header, 1, 7);
            int length = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
            byte[] part = new byte[length - 8];
            in.readFully(part);
            payload.write(part);
            if ((header[1] & 0x01) != 0) return new Message(header[0] & 0xFF, payload.toByteArray());
        }
    }

    /** Sends a reply message, split into packets of PACKET_SIZE. */
    static void write(OutputStream out, int spid, byte[] payload) throws IOException {
        int max = PACKET_SIZE - 8, offset = 0, packetId = 1;
        do {
            int n = Math.min(max, payload.length - offset);
            boolean last = offset + n >= payload.length;
            int length = n + 8;
            out.write(new byte[] {REPLY, (byte) (last ? 1 : 0), (byte) (length >> 8), (byte) length,
                    (byte) (spid >> 8), (byte) spid, (byte) packetId++, 0});
            out.write(payload, offset, n);
            offset += n;
        } while (offset < payload.length);
        out.flush();
    }

    /** Little-endian reader over a message payload. */
    static final class In {
        final byte[] b;
        int pos;

        In(byte[] b) { this.b = b; }
        boolean more() { return pos < b.length; }
        int peek() { return b[pos] & 0xFF; }
        int u8() { return b[pos++] & 0xFF; }
        int u16() { return u8() | (u8() << 8); }
        int i32() { return u16() | (u16() << 16); }
        long i64() { return (i32() & 0xFFFFFFFFL) | ((long) i32() << 32); }
        byte[] bytes(int n) { byte[] r = java.util.Arrays.copyOfRange(b, pos, pos + n); pos += n; return r; }
        String ucs2(int chars) { String s = new String(b, pos, chars * 2, StandardCharsets.UTF_16LE); pos += chars * 2; return s; }
        String bVarchar() { return ucs2(u8()); }

        /** Reads TYPE_INFO and value of an RPC parameter into a Java value (null for SQL NULL). */
        Object value() throws IOException {
            int type = u8();
            switch (type) {
                case INT1: return u8();
                case INT2: return (int) (short) u16();
                case INT4: return i32();
                case INT8: return i64();
                case BIT: return u8() != 0;
                case REAL: return Float.intBitsToFloat(i32());
                case FLT8: return Double.longBitsToDouble(i64());
                case DATETIME: return datetime(i32(), i32());
                case INTN: case BITN: case FLTN: case DATETIMN: {
                    u8(); // max length
                    int len = u8();
                    if (len == 0) return null;
                    if (type == BITN) return u8() != 0;
                    if (type == FLTN) return len == 4 ? (Object) Float.intBitsToFloat(i32()) : Double.longBitsToDouble(i64());
                    if (type == DATETIMN) return len == 4 ? DAY_ZERO.plusDays(u16()).atStartOfDay().plusMinutes(u16())
                                                          : datetime(i32(), i32());
                    return len == 1 ? u8() : len == 2 ? (int) (short) u16() : len == 4 ? (Object) i32() : i64();
                }
                case DECIMALN: case NUMERICN: {
                    u8(); u8(); // max length, precision
                    int scale = u8(), len = u8();
                    if (len == 0) return null;
                    int sign = u8();
                    byte[] mag = new byte[len - 1];
                    for (int i = mag.length - 1; i >= 0; i--) mag[i] = (byte) u8();
                    return new BigDecimal(new BigInteger(sign == 0 ? -1 : 1, mag), scale);
                }
                case NVARCHAR: case NCHAR: case BIGVARCHR: case BIGCHAR: {
                    u16(); bytes(5); // max length, collation
                    int len = u16();
                    if (len == 0xFFFF) return null;
                    return type == NVARCHAR || type == NCHAR ? ucs2(len / 2) : new String(bytes(len), VARCHAR_CHARSET);
                }
                case NTEXT: case TEXT: {
                    i32(); bytes(5); // max length, collation
                    int len = i32();
                    return type == NTEXT ? ucs2(len / 2) : new String(bytes(len), VARCHAR_CHARSET);
                }
                case BIGVARBIN: {
                    u16();
                    int len = u16();
                    return len == 0xFFFF ? null : bytes(len);
                }
                case IMAGE: {
                    i32();
                    return bytes(i32());
                }
                default: throw new IOException("unsupported TDS parameter type 0x" + Integer.toHexString(type));
            }
        }
    }

    static LocalDateTime datetime(int days, int ticks) {
        return DAY_ZERO.plusDays(days).atStartOfDay().plusNanos((ticks * 10_000_000L + 1) / 3);
    }

    /** Little-endian writer for a reply payload. */
    static final class Out extends ByteArrayOutputStream {
        Out u8(int v) { write(v); return this; }
        Out u16(int v) { return u8(v).u8(v >> 8); }
        Out i32(int v) { return u16(v).u16(v >> 16); }
        Out i64(long v) { return i32((int) v).i32((int) (v >> 32)); }
        Out raw(byte[] v) { write(v, 0, v.length); return this; }
        Out ucs2(String s) { return raw(s.getBytes(StandardCharsets.UTF_16LE)); }
        Out bVarchar(String s) { return u8(s.length()).ucs2(s); }
        Out usVarchar(String s) { return u16(s.length()).ucs2(s); }
        void truncate(int size) { count = size; }

        Out done(int token, int status, int curCmd, long rowCount) {
            return u8(token).u16(status).u16(curCmd).i32((int) rowCount);
        }

        /** ERROR (or INFO) token as SQL Server sends it. */
        Out message(int token, int number, int severity, String text, String server) {
            if (text.length() > 4000) text = text.substring(0, 4000);
            int len = 4 + 1 + 1 + 2 + 2 * text.length() + 1 + 2 * server.length() + 1 + 2;
            return u8(token).u16(len).i32(number).u8(1).u8(severity).usVarchar(text).bVarchar(server).u8(0).u16(1);
        }

        Out envChange(int type, String newValue, String oldValue) {
            u8(ENVCHANGE).u16(3 + 2 * (newValue.length() + oldValue.length())).u8(type);
            return bVarchar(newValue).bVarchar(oldValue);
        }

        Out datetime(LocalDateTime t) {
            long days = ChronoUnit.DAYS.between(DAY_ZERO, t.toLocalDate());
            long ticks = Math.round(t.toLocalTime().toNanoOfDay() * 3 / 10_000_000.0);
            if (ticks >= 300L * 86400) { days++; ticks -= 300L * 86400; }
            return i32((int) days).i32((int) ticks);
        }

        /** DECIMALN value: length, sign (1 = positive), magnitude little-endian in len - 1 bytes. */
        Out decimal(BigDecimal v, int len, int scale) {
            BigInteger unscaled = v.setScale(scale, RoundingMode.HALF_UP).unscaledValue();
            byte[] be = unscaled.abs().toByteArray();
            u8(len).u8(unscaled.signum() < 0 ? 0 : 1);
            for (int i = 0; i < len - 1; i++) u8(i < be.length ? be[be.length - 1 - i] : 0);
            return this;
        }
    }
}
