/*
 * Encodes and decodes the control messages exchanged over a transfer connection as binary frames
 * on Okio sinks and sources. Each frame is the bytes 'm','x', a 16-bit type taken from the
 * MessageType ordinal, then a body that each subclass writes in writeTo and reads back in initFrom
 * in the same field order. The static from methods read the type, let MessageType create an empty
 * message, fill it with initFrom and turn failures inside the body into IllegalArgumentException.
 * When a HelloMessage carries version 4 or higher, messages travel wrapped in a VerifiedMessage
 * that holds the framed inner message plus a keyed digest checked on receipt.
 */
package com.torvonex.videoplayer.mxtransfer.core.next;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.util.TransferUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must keep writeTo and initFrom symmetric, because the body carries no overall length
 * and a reader can only find its end by decoding the same fields in the same order.
 */
abstract public class ControlMessage {

    /**
     * Body: an int count followed by that many int ids; a negative count on read fails at array
     * creation, and from() reports that as IllegalArgumentException.
     */
    public static class MultipleCancelMessage extends ControlMessage {
        public int[] idList;

        public int[] getIdList() {
            return idList;
        }

        @Override
        public void initFrom(BufferedSource bufferedSource) throws IOException {
            int count = bufferedSource.readInt();
            idList = new int[count];
            for (int i = 0; i < count; i++) {
                idList[i] = bufferedSource.readInt();
            }
        }

        public void setIdList(int[] idList) {
            this.idList = idList;
        }

        @Override
        public int type() {
            return MessageType.MULTIPLE_CANCEL.ordinal();
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            // idList must be set before writing, since its length is read here.
            bufferedSink.writeInt(idList.length);
            for (int id : idList) {
                bufferedSink.writeInt(id);
            }
        }
    }

    /**
     * Subclasses CancelMessage, so it also passes instanceof CancelMessage checks, but both body
     * methods are empty, so its id never travels and the frame is only header plus type.
     */
    public static class CancelAllMessage extends ControlMessage.CancelMessage {
        @Override
        public int type() {
            return MessageType.CANCELALL.ordinal();
        }

        @Override
        public void initFrom(BufferedSource bufferedSource) throws IOException {

        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {

        }
    }

    /**
     * Body: short inner type, int length and the bytes of the fully framed inner message (its own
     * 'mx' header included), then int length and a digest of those bytes from
     * TransferUtils.keyedDigest, keyed by generateKey over the same bytes.
     */
    public static class VerifiedMessage extends ControlMessage {
        public int messageType;
        public ControlMessage message;

        public VerifiedMessage() {
        }

        public VerifiedMessage(ControlMessage message) {
            this.message = message;
            this.messageType = message.type();
        }

        /**
         * Byte-by-byte equality; arrays of different lengths never match, and two empty arrays do.
         */
        private boolean check(byte[] challenge, byte[] success) {
            if (challenge.length != success.length) {
                return false;
            }
            for (int i = 0; i < challenge.length; i++) {
                if (challenge[i] != success[i]) {
                    return false;
                }
            }
            return true;
        }

        // 32-byte key: the first 32 message bytes, or the message laid over the sequence 0..31
        private byte[] generateKey(byte[] message) {
            byte[] key = new byte[32];
            // Example: a 5-byte message gives key bytes m0..m4 followed by 5, 6, ..., 31; a
            // 40-byte message gives its first 32 bytes. Exactly 32 bytes takes the else branch,
            // where the sequence is written and then fully overwritten, giving the same result as
            // copying.
            if (message.length > key.length) {
                System.arraycopy(message, 0, key, 0, key.length);
            } else {
                for (int i = 0; i < key.length; i++) {
                    key[i] = (byte) i;
                }
                System.arraycopy(message, 0, key, 0, message.length);
            }
            return key;
        }

        public ControlMessage getMessage() {
            return message;
        }

        public int getMessageType() {
            return messageType;
        }

        @Override
        public void initFrom(BufferedSource bufferedSource) throws IOException {
            // messageType is kept as read and is not compared with the inner message; the decoded
            // message takes its type from its own frame.
            messageType = bufferedSource.readShort();
            int messagePackSize = bufferedSource.readInt();
            byte[] messagePack = bufferedSource.readByteArray(messagePackSize);
            int customMessageSize = bufferedSource.readInt();
            // The digest is recomputed over the received pack with a key derived from that same
            // pack and must equal the transmitted bytes.
            byte[] challenge = bufferedSource.readByteArray(customMessageSize);
            byte[] key = generateKey(messagePack);
            try {
                byte[] success = TransferUtils.keyedDigest(messagePack, key);
                if (!check(challenge, success)) {
                    throw new RuntimeException("message broken.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
            // The pack is parsed only after the digest matches, through from(), which also unwraps
            // a nested VerifiedMessage.
            Source source = Okio.source(new ByteArrayInputStream(messagePack));
            BufferedSource packSource = Okio.buffer(source);
            message = ControlMessage.from(packSource);
        }

        public void setMessage(ControlMessage message) {
            this.message = message;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        @Override
        public int type() {
            return MessageType.VERIFIED.ordinal();
        }

        @SneakyThrows
        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            // Order here must mirror initFrom: type, pack length, pack, digest length, digest.
            bufferedSink.writeShort(messageType);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Sink sink = Okio.sink(bos);
            BufferedSink packSink = Okio.buffer(sink);
            // Going through write() puts the complete frame, header and type included, into the
            // pack; packSink is closed before toByteArray so every buffered byte has reached bos.
            message.write(packSink);
            packSink.close();
            byte[] packMessage = bos.toByteArray();
            bufferedSink.writeInt(packMessage.length);
            bufferedSink.write(packMessage);
            byte[] key = generateKey(packMessage);
            try {
                byte[] bytes = TransferUtils.keyedDigest(packMessage, key);
                bufferedSink.writeInt(bytes.length);
                bufferedSink.write(bytes);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
        }
    }

    /**
     * Body: a 16-bit receivedType, then a complete framed message embedded directly with no length
     * prefix, so the reader finds its end only through that inner message's own encoding.
     */
    public static class PongMessage extends ControlMessage {
        public ControlMessage message;
        public int receivedType;

        public PongMessage() {
        }

        public PongMessage(int receivedType) {
            this.receivedType = receivedType;
        }

        public ControlMessage getMessage() {
            return message;
        }

        public int getReceivedType() {
            return receivedType;
        }

        @Override
        public void initFrom(BufferedSource bufferedSource) throws IOException {
            receivedType = bufferedSource.readShort();
            message = ControlMessage.from(bufferedSource);
        }

        public void setMessage(ControlMessage message) {
            this.message = message;
        }

        public void setReceivedType(int receivedType) {
            this.receivedType = receivedType;
        }

        @Override
        public int type() {
            return MessageType.PONG.ordinal();
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            bufferedSink.writeShort(receivedType);
            // message must be set before writing; its write() also flushes the outer sink partway
            // through this body.
            message.write(bufferedSink);
        }
    }

    /**
     * Body: short type, int version, then a short byte length and the UTF-8 bytes of uuid. The
     * version read here is what write(HelloMessage, ...) and from(HelloMessage, ...) compare with
     * 4.
     */
    public static class HelloMessage extends ControlMessage {
        public int type;
        public String uuid;
        public int version;

        public int getType() {
            return type;
        }

        public String getUuid() {
            return uuid;
        }

        public int getVersion() {
            return version;
        }

        @Override
        public void initFrom(BufferedSource bufferedSource) throws IOException {
            type = bufferedSource.readShort();
            version = bufferedSource.readInt();
            // The length travels as a signed 16-bit value, matching writeShort in writeTo.
            int uuidSize = bufferedSource.readShort();
            byte[] deviceId = bufferedSource.readByteArray(uuidSize);
            uuid = new String(deviceId, ControlMessage.charset());
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        @Override
        public int type() {
            return MessageType.HELLO.ordinal();
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            bufferedSink.writeShort(type);
            bufferedSink.writeInt(version);
            byte[] deviceIdBytes = uuid.getBytes(ControlMessage.charset());
            bufferedSink.writeShort(deviceIdBytes.length);
            bufferedSink.write(deviceIdBytes);
        }
    }

    /**
     * Empty body: the whole frame is the two header bytes plus the type, four bytes in all.
     */
    public static class HeartHeatMessage extends ControlMessage {

        @Override
        public int type() {
            return MessageType.HEART_BEAT.ordinal();
        }

        @Override
        public void initFrom(BufferedSource bufferedSource) throws IOException {

        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {

        }
    }

    /**
     * Example: id 7 frames as 'm','x', type 2, then the int 7, eight bytes in all.
     */
    public static class CancelMessage extends ControlMessage {
        public int id;

        public int getId() {
            return id;
        }

        @Override
        public void initFrom(BufferedSource bufferedSource) throws IOException {
            this.id = bufferedSource.readInt();
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int type() {
            return MessageType.CANCEL.ordinal();
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            bufferedSink.writeInt(id);
        }
    }

    /**
     * Body: one byte iconType, int fileId, then an int length and that many icon bytes.
     */
    public static class IconMessage extends ControlMessage {
        public int fileId;
        public byte[] icon;
        public byte iconType;

        public int getFileId() {
            return fileId;
        }

        public byte[] getIcon() {
            return icon;
        }

        public byte getIconType() {
            return iconType;
        }

        @Override
        public void initFrom(BufferedSource bufferedSource) throws IOException {
            iconType = bufferedSource.readByte();
            fileId = bufferedSource.readInt();
            int iconLength = bufferedSource.readInt();
            // Length 0 reads as a null icon, so an empty array sent by writeTo comes back as null,
            // not as an empty array.
            if (iconLength != 0) {
                icon = bufferedSource.readByteArray(iconLength);
            } else {
                icon = null;
            }
        }

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public void setIcon(byte[] icon) {
            this.icon = icon;
        }

        /**
         * Only the low 8 bits of the int are kept; for example 300 becomes 44.
         */
        public void setIconType(int iconType) {
            this.iconType = (byte) iconType;
        }

        @Override
        public int type() {
            return MessageType.ICON.ordinal();
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            bufferedSink.writeByte(iconType);
            bufferedSink.writeInt(fileId);
            if (icon != null && icon.length > 0) {
                bufferedSink.writeInt(icon.length);
                bufferedSink.write(icon);
            } else {
                bufferedSink.writeInt(0);
            }
        }
    }

    /**
     * Body: a short count, then for each cell an int length and that cell's UTF-8 JSON.
     */
    public static class FileListMessage extends ControlMessage {
        public List<FileCell> fileCellList;

        public FileListMessage() {
            fileCellList = new ArrayList<>();
        }

        public List<FileCell> getFileCellList() {
            return fileCellList;
        }

        @Override
        public void initFrom(BufferedSource bufferedSource) throws IOException {
            // The count is a signed 16-bit value from writeShort; cells are appended to the
            // existing list, so a second initFrom on the same object adds to the first.
            int fileCount = bufferedSource.readShort();
            for (int i = 0; i < fileCount; i++) {
                int size = bufferedSource.readInt();
                byte[] fileCellBytes = bufferedSource.readByteArray(size);
                String fileCellJson = new String(fileCellBytes, ControlMessage.charset());
                // Gson fills FileCell's fields by name from the JSON object.
                FileCell cell = ControlMessage.gson().fromJson(fileCellJson, FileCell.class);
                fileCellList.add(cell);
            }
        }

        public void setFileCellList(List<FileCell> fileCellList) {
            this.fileCellList = fileCellList;
        }

        @Override
        public int type() {
            return MessageType.FILE_LIST.ordinal();
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            bufferedSink.writeShort(fileCellList.size());
            for (FileCell cell : fileCellList) {
                // Gson leaves static fields out by default, so CREATOR is not part of the JSON.
                String info = ControlMessage.gson().toJson(cell);
                byte[] cellBytes = info.getBytes(ControlMessage.charset());
                bufferedSink.writeInt(cellBytes.length);
                bufferedSink.write(cellBytes);
            }
        }

        public static String iconToString(Drawable drawable) {
            return "";
        }

        /**
         * Travels both as Gson JSON inside FileListMessage and as an Android Parcel.
         */
        public static class FileCell implements Parcelable {
            public String name;
            public String hash;
            public String iconUrl;
            public int type;
            public long size;
            public String suffix;
            public String filePath;
            public String folderPath;
            public int id;
            public String packageName;

            public FileCell() {
            }

            public String getFilePath() {
                return filePath;
            }

            public String getFolderPath() {
                return folderPath;
            }

            public String getHash() {
                return hash;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPackageName() {
                return packageName;
            }

            public long getSize() {
                return size;
            }

            public String getSuffix() {
                return suffix;
            }

            public int getType() {
                return type;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public void setFolderPath(String folderPath) {
                this.folderPath = folderPath;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public void setSize(long size) {
                this.size = size;
            }

            public void setSuffix(String suffix) {
                this.suffix = suffix;
            }

            public void setType(int type) {
                this.type = type;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Field order must match FileCell(Parcel) exactly; id sits between suffix and
                // filePath in both.
                dest.writeString(this.name);
                dest.writeString(this.hash);
                dest.writeString(this.iconUrl);
                dest.writeInt(this.type);
                dest.writeLong(this.size);
                dest.writeString(this.suffix);
                dest.writeInt(this.id);
                dest.writeString(this.filePath);
                dest.writeString(this.folderPath);
                dest.writeString(this.packageName);
            }

            /**
             * CREATOR is the static field Android uses to rebuild FileCell from a Parcel and to
             * allocate arrays of it.
             */
            public static final Parcelable.Creator<FileCell> CREATOR = new Parcelable.Creator<FileCell>() {
                @Override
                public FileCell createFromParcel(Parcel source) {
                    return new FileCell(source);
                }

                @Override
                public FileCell[] newArray(int size) {
                    return new FileCell[size];
                }
            };

            public FileCell(Parcel parcel) {
                this.name = parcel.readString();
                this.hash = parcel.readString();
                this.iconUrl = parcel.readString();
                this.type = parcel.readInt();
                this.size = parcel.readLong();
                this.suffix = parcel.readString();
                this.id = parcel.readInt();
                this.filePath = parcel.readString();
                this.folderPath = parcel.readString();
                this.packageName = parcel.readString();
            }
        }
    }

    /**
     * Body: an int length followed by UTF-8 JSON holding name and id.
     */
    public static class UserInfoMessage extends ControlMessage {
        public String name;
        public String id;

        public UserInfoMessage() {

        }

        public UserInfoMessage(String ownerName, String uuid) {
            this.name = ownerName;
            this.id = uuid;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public void initFrom(BufferedSource bufferedSource) throws IOException, JSONException {
            // getString throws JSONException when a key is missing, which from() turns into
            // IllegalArgumentException.
            int size = bufferedSource.readInt();
            byte[] stringBytes = bufferedSource.readByteArray(size);
            String flatJsonStr = new String(stringBytes, ControlMessage.charset());
            JSONObject flatJsonObject = new JSONObject(flatJsonStr);
            this.name = flatJsonObject.getString("name");
            this.id = flatJsonObject.getString("id");
        }

        @Override
        public int type() {
            return MessageType.USER_INFO.ordinal();
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            // Gson serializes the name and id fields; with the default builder a null field is
            // left out of the JSON, and the reader then fails on that missing key.
            String flatJsonStr = ControlMessage.gson().toJson(this);
            byte[] flatJsonBytes = flatJsonStr.getBytes(ControlMessage.charset());
            bufferedSink.writeInt(flatJsonBytes.length);
            bufferedSink.write(flatJsonBytes);
        }
    }

    /**
     * Ordinals are the wire type values, USER_INFO 0 through MULTIPLE_CANCEL 9, so reordering or
     * inserting constants changes the protocol. Each constant's createMessage returns an empty
     * instance for initFrom to fill.
     */
    public enum MessageType {

        USER_INFO {
            @Override
            public ControlMessage createMessage() {
                return new UserInfoMessage();
            }
        },
        FILE_LIST {
            @Override
            public ControlMessage createMessage() {
                return new FileListMessage();
            }
        },
        CANCEL {
            @Override
            public ControlMessage createMessage() {
                return new CancelMessage();
            }
        },
        HEART_BEAT {
            @Override
            public ControlMessage createMessage() {
                return new HeartHeatMessage();
            }
        },
        HELLO {
            @Override
            public ControlMessage createMessage() {
                return new HelloMessage();
            }
        },
        PONG {
            @Override
            public ControlMessage createMessage() {
                return new PongMessage();
            }
        },
        ICON {
            @Override
            public ControlMessage createMessage() {
                return new IconMessage();
            }
        },
        CANCELALL {
            @Override
            public ControlMessage createMessage() {
                return new CancelAllMessage();
            }
        },
        VERIFIED {
            @Override
            public ControlMessage createMessage() {
                return new VerifiedMessage();
            }
        },
        MULTIPLE_CANCEL {
            @Override
            public ControlMessage createMessage() {
                return new MultipleCancelMessage();
            }
        };

        public abstract ControlMessage createMessage();
    }

    /**
     * Must return this class's MessageType ordinal; write() puts it in the frame as a short.
     */
    public abstract int type();

    /**
     * Reads only the body; the header and type have already been consumed by from().
     */
    public abstract void initFrom(BufferedSource bufferedSource) throws IOException, JSONException;

    public abstract void writeTo(BufferedSink bufferedSink) throws IOException;

    /**
     * Looked up on every call; all string bodies in these messages use UTF-8.
     */
    public static Charset charset() {
        return Charset.forName("utf-8");
    }

    /**
     * Builds a new default Gson on every call.
     */
    public static Gson gson() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.create();
    }

    public void write(BufferedSink bufferedSink) throws IOException {
        // frame header "mx", then the message type and its body
        bufferedSink.writeByte('m');
        bufferedSink.writeByte('x');
        bufferedSink.writeShort(type());
        writeTo(bufferedSink);
        // Flushing after each frame pushes it out even while the caller keeps the sink open.
        bufferedSink.flush();
    }

    /**
     * Version below 4 sends the plain frame; 4 or higher sends this message wrapped in a
     * VerifiedMessage frame, type 8.
     */
    public void write(HelloMessage helloMessage, BufferedSink bufferedSink) throws IOException {
        if (helloMessage.version < 4) {
            write(bufferedSink);
        } else {
            VerifiedMessage verifiedMessage = new VerifiedMessage(this);
            verifiedMessage.write(bufferedSink);
        }
    }

    /**
     * Counterpart of write(HelloMessage, ...): the same version test decides whether a VERIFIED
     * wrapper is required.
     */
    public static ControlMessage from(HelloMessage helloMessage, BufferedSource bufferedSource) throws IOException {
        if (helloMessage.version < 4) {
            return ControlMessage.from(bufferedSource);
        } else {
            // The header check runs outside the try, so an IOException from it reaches the caller
            // unwrapped.
            if (!TransferUtils.checkHeader(bufferedSource)) {
                throw new IllegalArgumentException();
            }
            try {
                short type = bufferedSource.readShort();
                // A type outside 0..9, negative values included, throws
                // ArrayIndexOutOfBoundsException, reported as IllegalArgumentException.
                MessageType messageType = MessageType.values()[type];
                ControlMessage message = messageType.createMessage();
                message.initFrom(bufferedSource);

                // With version 4 or higher only a VERIFIED frame is accepted; its digest was
                // checked in initFrom, and the inner message is returned.
                if (message instanceof VerifiedMessage) {
                    message = ((VerifiedMessage) message).getMessage();
                } else {
                    throw new IllegalArgumentException("message should be wrapped.");
                }
                return message;
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Accepts any frame type; a VERIFIED frame is unwrapped, so callers get the inner message
     * either way.
     */
    public static ControlMessage from(BufferedSource bufferedSource) throws IOException {
        if (!TransferUtils.checkHeader(bufferedSource)) {
            throw new IllegalArgumentException();
        }
        try {
            short type = bufferedSource.readShort();
            MessageType messageType = MessageType.values()[type];
            ControlMessage message = messageType.createMessage();
            message.initFrom(bufferedSource);
            if (message instanceof VerifiedMessage) {
                message = ((VerifiedMessage) message).getMessage();
            }
            return message;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
