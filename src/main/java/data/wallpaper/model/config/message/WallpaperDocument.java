/*
 * Protobuf nano message for a video wallpaper's clip list and playback settings, nested as field 2
 * of WallpaperMessage. writeTo emits the items in array order and then the non-zero scalars.
 * computeSerializedSize applies the same tests so that the size matches the bytes. mergeFrom reads
 * tags until the input ends.
 */
package data.wallpaper.model.config.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * The clips of a video wallpaper: 1 items, 2 playMode (0 one clip, 1 a list), 3 volume (0..1),
 * 4 scaleMode (1 fit, 2 crop).
 */
public final class WallpaperDocument extends MessageNano {
    /**
     * Starts empty, never null, so the loops in writeTo and computeSerializedSize need no check.
     */
    public WallpaperItem[] items = new WallpaperItem[0];
    public int playMode;
    public double volume;
    public int scaleMode;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Every item is written, each as its own field-1 entry, and reading back keeps their
        // order.
        for (WallpaperItem item : items) {
            output.writeMessage(1, item);
        }
        if (playMode != 0) {
            output.writeInt32(2, playMode);
        }
        // A volume of 0 is left out and reads back as the default 0, so a muted document costs no
        // bytes here.
        if (volume != 0) {
            output.writeDouble(3, volume);
        }
        if (scaleMode != 0) {
            output.writeInt32(4, scaleMode);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (WallpaperItem item : items) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, item);
        }
        if (playMode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, playMode);
        }
        if (volume != 0) {
            size += CodedOutputByteBufferNano.computeDoubleSize(3, volume);
        }
        if (scaleMode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, scaleMode);
        }
        return size;
    }

    @Override
    public WallpaperDocument mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 is field 1, length-delimited. The array grows by one per item, so merging a
                // second document appends its items instead of replacing these.
                case 10:
                    WallpaperItem item = new WallpaperItem();
                    input.readMessage(item);
                    items = Arrays.copyOf(items, items.length + 1);
                    items[items.length - 1] = item;
                    break;
                // 16 and 32 are fields 2 and 4 as varints. 25 is field 3 as a 64-bit double.
                case 16:
                    playMode = input.readInt32();
                    break;
                case 25:
                    volume = input.readDouble();
                    break;
                case 32:
                    scaleMode = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
