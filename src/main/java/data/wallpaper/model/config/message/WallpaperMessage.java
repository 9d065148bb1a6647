/*
 * Top-level protobuf nano message stored as the WALLPAPER_MODEL blob. It holds one wallpaper of
 * any kind: a type number plus the fields that kind uses, with document nesting a
 * WallpaperDocument. writeTo goes field by field in number order and skips defaults.
 * computeSerializedSize repeats the same tests so the size matches the bytes written. mergeFrom
 * reads tags until the input ends and skips ones it does not know.
 */
package data.wallpaper.model.config.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * The stored wallpaper: 1 type (1 video, 2 camera, 3 colour, 4 image, 5 slideshow), 2 document
 * (the clips), 3 names (slideshow paths), 4 selectedIndex, 5 color, 6 imagePath.
 */
public final class WallpaperMessage extends MessageNano {
    public int type;
    /**
     * Null until set or read. AppUtils.loadWallpaper fills in an empty one after decoding.
     */
    public WallpaperDocument document;
    /**
     * Starts as the shared empty array, never null, so the loops need no check.
     */
    public String[] names = WireFormatNano.EMPTY_STRING_ARRAY;
    public int selectedIndex;
    public int color;
    /**
     * Empty-string default. An empty path is not written.
     */
    public String imagePath = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (document != null) {
            output.writeMessage(2, document);
        }
        // Each path is its own field-3 entry, written even when empty, so the list's length and
        // order survive the round trip.
        for (String name : names) {
            output.writeString(3, name);
        }
        if (selectedIndex != 0) {
            output.writeInt32(4, selectedIndex);
        }
        // A colour of 0 is left out and reads back as 0. Negative ints, such as opaque colours,
        // are still written, taking ten bytes as an int32 varint.
        if (color != 0) {
            output.writeInt32(5, color);
        }
        if (!imagePath.isEmpty()) {
            output.writeString(6, imagePath);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (document != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, document);
        }
        for (String name : names) {
            size += CodedOutputByteBufferNano.computeStringSize(3, name);
        }
        if (selectedIndex != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, selectedIndex);
        }
        if (color != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, color);
        }
        if (!imagePath.isEmpty()) {
            size += CodedOutputByteBufferNano.computeStringSize(6, imagePath);
        }
        return size;
    }

    @Override
    public WallpaperMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 8, 32 and 40 are fields 1, 4 and 5 as varints. 18, 26 and 50 are fields 2, 3 and
                // 6, length-delimited.
                case 8:
                    type = input.readInt32();
                    break;
                case 18:
                    // A second field 2 merges into the same document, so its items add to the ones
                    // already there.
                    if (document == null) {
                        document = new WallpaperDocument();
                    }
                    input.readMessage(document);
                    break;
                case 26:
                    // Growing by one slot per path keeps wire order, so merging two messages joins
                    // their lists.
                    names = Arrays.copyOf(names, names.length + 1);
                    names[names.length - 1] = input.readString();
                    break;
                case 32:
                    selectedIndex = input.readInt32();
                    break;
                case 40:
                    color = input.readInt32();
                    break;
                case 50:
                    imagePath = input.readString();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
