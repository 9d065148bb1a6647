/*
 * Protobuf nano message with two double fields. writeTo and computeSerializedSize must skip
 * exactly the same fields, or the declared size will disagree with the bytes written.
 */
package data.wallpaper.model.config.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A clip's range in ms: 1 rate (start), 2 level (end).
 */
public final class ItemParams extends MessageNano {
    public double rate;
    public double level;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero value is not written, so reading back gives 0 either way. A clip starting at 0 ms
        // stores nothing for rate.
        if (rate != 0) {
            output.writeDouble(1, rate);
        }
        if (level != 0) {
            output.writeDouble(2, level);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (rate != 0) {
            size += CodedOutputByteBufferNano.computeDoubleSize(1, rate);
        }
        if (level != 0) {
            size += CodedOutputByteBufferNano.computeDoubleSize(2, level);
        }
        return size;
    }

    @Override
    public ItemParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags are field << 3 | wire type. 9 is field 1 and 17 is field 2, both with wire
                // type 1, the 64-bit kind a double uses.
                case 9:
                    rate = input.readDouble();
                    break;
                case 17:
                    level = input.readDouble();
                    break;
                // Unknown fields are skipped, so data with extra fields still parses. A false
                // result, as at an end-group tag, stops reading.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
