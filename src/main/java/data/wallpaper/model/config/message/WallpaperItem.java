/*
 * Protobuf nano message for one clip, nested as a field-1 entry of WallpaperDocument. It pairs a
 * string path with an optional ItemParams sub-message, and it writes, sizes and reads under the
 * same rules as its siblings.
 */
package data.wallpaper.model.config.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One clip of a video wallpaper: 1 name (the file path), 2 params (its range).
 */
public final class WallpaperItem extends MessageNano {
    /**
     * Defaults to an empty string, not null. An empty name is not written.
     */
    public String name = "";
    public ItemParams params;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!name.isEmpty()) {
            output.writeString(1, name);
        }
        // A null params is left out entirely. A present params whose fields are all 0 still writes
        // an empty field 2.
        if (params != null) {
            output.writeMessage(2, params);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!name.isEmpty()) {
            size += CodedOutputByteBufferNano.computeStringSize(1, name);
        }
        if (params != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, params);
        }
        return size;
    }

    @Override
    public WallpaperItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 is field 1 and 18 is field 2, both length-delimited.
                case 10:
                    name = input.readString();
                    break;
                case 18:
                    // An existing params is reused, so a repeated field 2 merges into it. Values
                    // present in the later copy overwrite, and absent ones keep what was there.
                    if (params == null) {
                        params = new ItemParams();
                    }
                    input.readMessage(params);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
