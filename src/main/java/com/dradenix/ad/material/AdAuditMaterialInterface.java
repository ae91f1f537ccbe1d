/*
 * Holds the protobuf-lite messages for ad material auditing: a request (RequestMaterial, which
 * wraps RequestMaterialCommon and MaterialDetail) and a response (ResponseMaterial, which carries
 * a ResponseStatus plus MaterialStatus and MaterialConfig). Callers fill a mutable Builder.
 * build() checks the required fields and copies the builder's values into a message that has no
 * public setters. writeTo and getSerializedSize encode only the fields whose presence bit is set,
 * in field-number order. parseFrom runs the builder's tag loop and then buildParsed, which turns a
 * missing required field into an InvalidProtocolBufferException. Each message and each builder
 * tracks field presence in its own bitField0_, and those bits decide what is written and what
 * counts as initialized.
 */
package com.dradenix.ad.material;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holder class with no state of its own, whose private constructor stops instances from being
 * made. Every message, builder and enum is a static nested type, so callers refer to them as
 * AdAuditMaterialInterface.RequestMaterial and so on.
 */
public final class AdAuditMaterialInterface {
    private AdAuditMaterialInterface() {
    }

    /**
     * Wire enum for the outcome in ResponseMaterial. Numbering starts at 1, so the Java ordinal
     * and the wire number always differ by one.
     */
    public enum ResponseStatus
            implements Internal.EnumLite {
        /**
         * The second constructor argument becomes the wire number returned by getNumber, so
         * RES_SUCCESS is sent as 1 and RES_FAILED as 2, not as ordinals 0 and 1.
         */
        RES_SUCCESS(0, 1),
        RES_FAILED(1, 2),
        ;

        /**
         * Plain int copies of the wire numbers, so they can be used as switch labels or compared
         * against raw decoded values without touching the enum.
         */
        public static final int RES_SUCCESS_VALUE = 1;
        public static final int RES_FAILED_VALUE = 2;

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Maps a decoded wire number back to a constant. Any number other than 1 or 2 (for example
         * 0 or 3) yields null. The ResponseMaterial parser treats null as "drop this value" rather
         * than failing.
         */
        public static ResponseStatus valueOf(int value) {
            switch (value) {
                case 1:
                    return RES_SUCCESS;
                case 2:
                    return RES_FAILED;
                default:
                    return null;
            }
        }

        /**
         * Exposes the number-to-constant lookup to the protobuf runtime. It delegates to valueOf,
         * so a new constant only needs a new switch case to be recognised in both places.
         */
        public static Internal.EnumLiteMap<ResponseStatus>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Anonymous map built once per class load. findValueByNumber returns null for unknown
         * numbers, just as valueOf does.
         */
        private static Internal.EnumLiteMap<ResponseStatus>
                internalValueMap =
                new Internal.EnumLiteMap<ResponseStatus>() {
                    @Override
                    public ResponseStatus findValueByNumber(int number) {
                        return ResponseStatus.valueOf(number);
                    }
                };
        /**
         * Wire number for this constant, fixed at construction and returned unchanged by
         * getNumber.
         */
        private final int value;

        private ResponseStatus(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Read-only view shared by RequestMaterialCommon and its Builder. Code that only reads can
     * accept either, so it does not need to build a message first. Every getter pairs with a has-
     * method, because getters return 0, false or "" when the field is absent.
     */
    public interface RequestMaterialCommonOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasUserId();

        long getUserId();

        boolean hasAppVersion();

        long getAppVersion();

        boolean hasPlatform();

        int getPlatform();

        boolean hasCityId();

        int getCityId();

        boolean hasDevice();

        String getDevice();

        boolean hasOaId();

        String getOaId();

        boolean hasIsLocation();

        boolean getIsLocation();

        boolean hasLongitude();

        float getLongitude();

        boolean hasLatitude();

        float getLatitude();

        boolean hasTopSpeedType();

        int getTopSpeedType();
    }

    /**
     * Immutable request header carrying ten scalar and string fields. Five of them (userId,
     * appVersion, platform, cityId, device) must be present before build or parse succeeds.
     * Instances come only from the Builder or from the shared default instance.
     */
    public static final class RequestMaterialCommon extends
            GeneratedMessageLite implements
            RequestMaterialCommonOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Shared empty instance, created through the no-init constructor. The static block that
         * follows fills its fields, and it must stay after this assignment in source order or
         * initFields would run on a null reference.
         */
        private static final RequestMaterialCommon DEFAULT_INSTANCE = new RequestMaterialCommon(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        /**
         * Used only by buildPartial. The superclass takes the builder, and buildPartial then
         * assigns every field and the presence bits directly.
         */
        private RequestMaterialCommon(Builder builder) {
            super(builder);
        }

        /**
         * Leaves every field at its Java default (null for the Object string fields) until
         * initFields runs. It is therefore only fit for the default instance, which the static
         * block initializes straight away.
         */
        private RequestMaterialCommon(boolean noInit) {
        }

        public static RequestMaterialCommon getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public RequestMaterialCommon getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Presence bits for the ten fields, one bit each, in field order: 0x1 userId, 0x2
         * appVersion, 0x4 platform, 0x8 cityId, 0x10 device, 0x20 oaId, 0x40 isLocation, 0x80
         * longitude, 0x100 latitude, 0x200 topSpeedType. A field that was set to zero keeps its
         * bit and is still written.
         */
        private int bitField0_;
        public static final int USER_ID_FIELD_NUMBER = 1;
        private long userId_;

        @Override
        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public long getUserId() {
            return userId_;
        }

        public static final int APP_VERSION_FIELD_NUMBER = 2;
        private long appVersion_;

        @Override
        public boolean hasAppVersion() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public long getAppVersion() {
            return appVersion_;
        }

        public static final int PLATFORM_FIELD_NUMBER = 3;
        private int platform_;

        @Override
        public boolean hasPlatform() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public int getPlatform() {
            return platform_;
        }

        public static final int CITY_ID_FIELD_NUMBER = 4;
        private int cityId_;

        @Override
        public boolean hasCityId() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public int getCityId() {
            return cityId_;
        }

        public static final int DEVICE_FIELD_NUMBER = 5;
        /**
         * Holds either a String or a ByteString. After parsing it is the raw ByteString. After
         * building from a builder setter it is a String. The two accessors below convert between
         * forms lazily and cache the result.
         */
        private Object device_;

        @Override
        public boolean hasDevice() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Decodes the stored bytes on first use and returns text. It replaces the field with the
         * String only when the bytes are valid UTF-8. Invalid bytes stay as the original
         * ByteString, so a later writeTo re-emits them unchanged instead of the lossy decoded
         * text.
         */
        @Override
        public String getDevice() {
            Object ref = device_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    device_ = s;
                }
                return s;
            }
        }

        /**
         * Reverse of getDevice, used by getSerializedSize and writeTo. A stored String is encoded
         * once and the ByteString is cached in its place, so computing the size and then writing
         * do not encode the same text twice.
         */
        private ByteString
        getDeviceBytes() {
            Object ref = device_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                device_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int OA_ID_FIELD_NUMBER = 6;
        private Object oaId_;

        @Override
        public boolean hasOaId() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * Same lazy decoding as getDevice. Invalid UTF-8 stays stored as bytes, so repeated calls
         * decode again each time but the serialized form is preserved.
         */
        @Override
        public String getOaId() {
            Object ref = oaId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    oaId_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes oaId once and caches the bytes. Only writeTo and getSerializedSize call it, and
         * only when bit 0x20 is set.
         */
        private ByteString
        getOaIdBytes() {
            Object ref = oaId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                oaId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int IS_LOCATION_FIELD_NUMBER = 7;
        private boolean isLocation_;

        @Override
        public boolean hasIsLocation() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public boolean getIsLocation() {
            return isLocation_;
        }

        /**
         * Sent as a 32-bit float in fixed four-byte form, so every value, including negatives and
         * NaN, costs five bytes with its tag. No range is enforced here.
         */
        public static final int LONGITUDE_FIELD_NUMBER = 8;
        private float longitude_;

        @Override
        public boolean hasLongitude() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public float getLongitude() {
            return longitude_;
        }

        public static final int LATITUDE_FIELD_NUMBER = 9;
        private float latitude_;

        @Override
        public boolean hasLatitude() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        @Override
        public float getLatitude() {
            return latitude_;
        }

        public static final int TOP_SPEED_TYPE_FIELD_NUMBER = 10;
        private int topSpeedType_;

        @Override
        public boolean hasTopSpeedType() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        @Override
        public int getTopSpeedType() {
            return topSpeedType_;
        }

        /**
         * Gives the default instance its field values: zeros, false and empty strings. Presence
         * bits stay clear, so every has- method on the default instance returns false.
         */
        private void initFields() {
            userId_ = 0L;
            appVersion_ = 0L;
            platform_ = 0;
            cityId_ = 0;
            device_ = "";
            oaId_ = "";
            isLocation_ = false;
            longitude_ = 0F;
            latitude_ = 0F;
            topSpeedType_ = 0;
        }

        /**
         * Caches the isInitialized result: -1 not yet computed, 0 missing a required field, 1
         * complete. The field values never change after buildPartial, so caching is sound.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Checks the five required fields in field order and stops at the first missing one. oaId,
         * isLocation, longitude, latitude and topSpeedType are optional and never affect the
         * result. Example: a message with every field except cityId returns false, caches 0, and
         * later calls return false without re-checking.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasUserId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAppVersion()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPlatform()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCityId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDevice()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each present field with its field number, in ascending order. It calls
         * getSerializedSize first, which caches the size and turns String fields into cached
         * ByteStrings, so the writes reuse those bytes. Fields whose bit is clear are skipped
         * entirely, even if their stored value is non-zero.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, appVersion_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Written as a signed 32-bit varint, so a negative platform or cityId (for example
                // -1) is sign-extended and takes ten bytes after the tag, not four.
                output.writeInt32(3, platform_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, cityId_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getDeviceBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, getOaIdBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBool(7, isLocation_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeFloat(8, longitude_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeFloat(9, latitude_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeInt32(10, topSpeedType_);
            }
        }

        /**
         * -1 marks "not yet computed". A computed size of 0 is a valid cached answer for a message
         * with no fields present.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums tag plus encoded value for each present field and caches the total. Example: userId
         * 5 (2 bytes), appVersion 300 (1 tag + 2 varint = 3), platform 1 (2), cityId 10 (2) and
         * device "ab" (1 tag + 1 length + 2 = 4) give 13.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt64Size(2, appVersion_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(3, platform_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt32Size(4, cityId_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getDeviceBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(6, getOaIdBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBoolSize(7, isLocation_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeFloatSize(8, longitude_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeFloatSize(9, latitude_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeInt32Size(10, topSpeedType_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization of this message goes through the superclass's replacement object
         * rather than these fields. This override only delegates to it.
         */
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a complete byte array. Malformed input and a missing required field both surface
         * as InvalidProtocolBufferException, the second through buildParsed.
         */
        public static RequestMaterialCommon parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static RequestMaterialCommon parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static RequestMaterialCommon parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static RequestMaterialCommon parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        /**
         * Reads the stream until it ends, so the stream must contain exactly this one message. To
         * send several messages in sequence, use parseDelimitedFrom.
         */
        public static RequestMaterialCommon parseFrom(
                InputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static RequestMaterialCommon parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes. It returns null when the
         * library's mergeDelimitedFrom reports the stream ended before a prefix, which lets a
         * reader loop until null.
         */
        public static RequestMaterialCommon parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static RequestMaterialCommon parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static RequestMaterialCommon parseFrom(
                CodedInputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static RequestMaterialCommon parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Each call returns a fresh, empty Builder with all presence bits clear. Builders share no
         * state with one another.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts a builder pre-filled with the fields present in prototype. Fields absent there
         * stay unset in the builder, not copied as zeros.
         */
        public static Builder newBuilder(RequestMaterialCommon prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart that accumulates field values and presence bits before build. Its
         * bit layout matches the message's one to one, so buildPartial copies the bits without
         * remapping. A builder may be built several times; each result is independent of later
         * setter calls.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RequestMaterialCommon, Builder> implements
                RequestMaterialCommonOrBuilder {
            private int bitField0_;
            private long userId_;
            private long appVersion_;
            private int platform_;
            private int cityId_;
            private boolean isLocation_;
            private float longitude_;
            private float latitude_;
            private int topSpeedType_;
            /**
             * String fields start as an empty String, not null, so getters work before any setter
             * is called. The presence bit, not this value, decides whether the field is written.
             */
            private Object device_ = "";
            private Object oaId_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            // Like build(), but reports a missing required field as a parse error
            private RequestMaterialCommon buildParsed() throws InvalidProtocolBufferException {
                // Shares buildPartial with build, but wraps the missing-field failure as
                // InvalidProtocolBufferException. That lets every parseFrom overload declare only
                // parse exceptions.
                RequestMaterialCommon result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Resets each field to its default and clears its bit, leaving the builder as if
             * freshly created. Returns this so calls can be chained.
             */
            @Override
            public Builder clear() {
                super.clear();
                userId_ = 0L;
                bitField0_ &= ~0x00000001;
                appVersion_ = 0L;
                bitField0_ &= ~0x00000002;
                platform_ = 0;
                bitField0_ &= ~0x00000004;
                cityId_ = 0;
                bitField0_ &= ~0x00000008;
                device_ = "";
                bitField0_ &= ~0x00000010;
                oaId_ = "";
                bitField0_ &= ~0x00000020;
                isLocation_ = false;
                bitField0_ &= ~0x00000040;
                longitude_ = 0F;
                bitField0_ &= ~0x00000080;
                latitude_ = 0F;
                bitField0_ &= ~0x00000100;
                topSpeedType_ = 0;
                bitField0_ &= ~0x00000200;
                return this;
            }

            /**
             * Builds a partial message and merges it into a fresh builder. This works even when
             * required fields are missing, and it copies presence as well as values.
             */
            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public RequestMaterialCommon getDefaultInstanceForType() {
                return RequestMaterialCommon.getDefaultInstance();
            }

            /**
             * Refuses to return a message missing any of the five required fields. It throws the
             * library's unchecked uninitialized-message exception instead, so the caller learns at
             * build time rather than from the receiver.
             */
            @Override
            public RequestMaterialCommon build() {
                RequestMaterialCommon result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Creates the message without any required-field check. Every value is copied whether
             * or not its bit is set, and the bits travel alongside so the message knows which
             * fields are present. String fields pass the same String or ByteString reference,
             * which is immutable.
             */
            @Override
            public RequestMaterialCommon buildPartial() {
                RequestMaterialCommon result = new RequestMaterialCommon(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.userId_ = userId_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.appVersion_ = appVersion_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.platform_ = platform_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.cityId_ = cityId_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.device_ = device_;
                if (((fromBitField0_ & 0x00000020) == 0x00000020)) {
                    toBitField0_ |= 0x00000020;
                }
                result.oaId_ = oaId_;
                if (((fromBitField0_ & 0x00000040) == 0x00000040)) {
                    toBitField0_ |= 0x00000040;
                }
                result.isLocation_ = isLocation_;
                if (((fromBitField0_ & 0x00000080) == 0x00000080)) {
                    toBitField0_ |= 0x00000080;
                }
                result.longitude_ = longitude_;
                if (((fromBitField0_ & 0x00000100) == 0x00000100)) {
                    toBitField0_ |= 0x00000100;
                }
                result.latitude_ = latitude_;
                if (((fromBitField0_ & 0x00000200) == 0x00000200)) {
                    toBitField0_ |= 0x00000200;
                }
                result.topSpeedType_ = topSpeedType_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            /**
             * Copies only the fields present in other, overwriting this builder's values for those
             * fields. Example: builder has userId 1 and cityId 7, other has userId 2 and no
             * cityId; the result has userId 2 and cityId 7. Merging the shared default instance is
             * skipped by the identity check.
             */
            @Override
            public Builder mergeFrom(RequestMaterialCommon other) {
                if (other == RequestMaterialCommon.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                if (other.hasAppVersion()) {
                    setAppVersion(other.getAppVersion());
                }
                if (other.hasPlatform()) {
                    setPlatform(other.getPlatform());
                }
                if (other.hasCityId()) {
                    setCityId(other.getCityId());
                }
                if (other.hasDevice()) {
                    // other.getDevice() decodes to text, so bytes that were not valid UTF-8 arrive
                    // here as their decoded text rather than the original bytes.
                    setDevice(other.getDevice());
                }
                if (other.hasOaId()) {
                    setOaId(other.getOaId());
                }
                if (other.hasIsLocation()) {
                    setIsLocation(other.getIsLocation());
                }
                if (other.hasLongitude()) {
                    setLongitude(other.getLongitude());
                }
                if (other.hasLatitude()) {
                    setLatitude(other.getLatitude());
                }
                if (other.hasTopSpeedType()) {
                    setTopSpeedType(other.getTopSpeedType());
                }
                return this;
            }

            /**
             * Same required-field rule as the message's isInitialized, but recomputed on every
             * call, since setters can change the answer at any time.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasUserId()) {
                    return false;
                }
                if (!hasAppVersion()) {
                    return false;
                }
                if (!hasPlatform()) {
                    return false;
                }
                if (!hasCityId()) {
                    return false;
                }
                if (!hasDevice()) {
                    return false;
                }
                return true;
            }

            /**
             * Reads tags until the input ends and stores each recognized field, setting its bit. A
             * field number that appears twice ends with the last value read. Tags not listed here
             * are passed to parseUnknownField and skipped, and a false result from it ends the
             * loop.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // A tag of 0 is what readTag returns at end of input, so the builder is
                        // returned with whatever has been read so far.
                        case 0:
                            return this;
                        default: {
                            // Unrecognized fields are consumed so the loop stays aligned with the
                            // next tag. Whatever the library's skip keeps or drops, no field of
                            // this builder changes.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag = field number shifted left by three, ORed with the wire type. 8 is
                        // field 1 with varint type 0, which is userId.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            userId_ = input.readInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            appVersion_ = input.readInt64();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            platform_ = input.readInt32();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            cityId_ = input.readInt32();
                            break;
                        }
                        // 42 is field 5 with length-delimited type 2 (5 << 3 | 2). The raw bytes
                        // are kept as a ByteString, and decoding is deferred to the first
                        // getDevice call.
                        case 42: {
                            bitField0_ |= 0x00000010;
                            device_ = input.readBytes();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000020;
                            oaId_ = input.readBytes();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            isLocation_ = input.readBool();
                            break;
                        }
                        // 69 is field 8 with fixed32 type 5 (64 + 5). A float on the wire is
                        // always these four bytes, never a varint.
                        case 69: {
                            bitField0_ |= 0x00000080;
                            longitude_ = input.readFloat();
                            break;
                        }
                        // 77 is field 9, also fixed32 (72 + 5).
                        case 77: {
                            bitField0_ |= 0x00000100;
                            latitude_ = input.readFloat();
                            break;
                        }
                        // 80 is field 10 as a varint (10 << 3 | 0). It still fits in one tag byte
                        // because it is below 128.
                        case 80: {
                            bitField0_ |= 0x00000200;
                            topSpeedType_ = input.readInt32();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public long getUserId() {
                return userId_;
            }

            /**
             * Setting the bit is what makes the field count as present, so setUserId(0) still
             * satisfies isInitialized and is written out, unlike an unset field.
             */
            public Builder setUserId(long value) {
                bitField0_ |= 0x00000001;
                userId_ = value;
                return this;
            }

            /**
             * Clears the bit first, so the field stops being written and isInitialized fails again
             * until it is set.
             */
            public Builder clearUserId() {
                bitField0_ &= ~0x00000001;
                userId_ = 0L;
                return this;
            }

            @Override
            public boolean hasAppVersion() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public long getAppVersion() {
                return appVersion_;
            }

            public Builder setAppVersion(long value) {
                bitField0_ |= 0x00000002;
                appVersion_ = value;
                return this;
            }

            public Builder clearAppVersion() {
                bitField0_ &= ~0x00000002;
                appVersion_ = 0L;
                return this;
            }

            @Override
            public boolean hasPlatform() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public int getPlatform() {
                return platform_;
            }

            public Builder setPlatform(int value) {
                bitField0_ |= 0x00000004;
                platform_ = value;
                return this;
            }

            public Builder clearPlatform() {
                bitField0_ &= ~0x00000004;
                platform_ = 0;
                return this;
            }

            @Override
            public boolean hasCityId() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public int getCityId() {
                return cityId_;
            }

            public Builder setCityId(int value) {
                bitField0_ |= 0x00000008;
                cityId_ = value;
                return this;
            }

            public Builder clearCityId() {
                bitField0_ &= ~0x00000008;
                cityId_ = 0;
                return this;
            }

            @Override
            public boolean hasDevice() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * Unlike the message getter, this caches the decoded String unconditionally. Bytes
             * that are not valid UTF-8 are replaced by their decoded text in the builder from then
             * on.
             */
            @Override
            public String getDevice() {
                Object ref = device_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    device_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * A null value throws NullPointerException before the bit is touched, so a failed call
             * leaves the builder exactly as it was.
             */
            public Builder setDevice(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000010;
                device_ = value;
                return this;
            }

            /**
             * Restores the empty string held by the default instance. The cleared bit keeps device
             * from being written, and makes a later build fail because device is required.
             */
            public Builder clearDevice() {
                bitField0_ &= ~0x00000010;
                device_ = getDefaultInstance().getDevice();
                return this;
            }

            @Override
            public boolean hasOaId() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            @Override
            public String getOaId() {
                Object ref = oaId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    oaId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setOaId(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000020;
                oaId_ = value;
                return this;
            }

            public Builder clearOaId() {
                bitField0_ &= ~0x00000020;
                oaId_ = getDefaultInstance().getOaId();
                return this;
            }

            @Override
            public boolean hasIsLocation() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            @Override
            public boolean getIsLocation() {
                return isLocation_;
            }

            public Builder setIsLocation(boolean value) {
                bitField0_ |= 0x00000040;
                isLocation_ = value;
                return this;
            }

            public Builder clearIsLocation() {
                bitField0_ &= ~0x00000040;
                isLocation_ = false;
                return this;
            }

            @Override
            public boolean hasLongitude() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            @Override
            public float getLongitude() {
                return longitude_;
            }

            /**
             * No range check is made. Any float, NaN included, is stored and later written as four
             * raw bytes.
             */
            public Builder setLongitude(float value) {
                bitField0_ |= 0x00000080;
                longitude_ = value;
                return this;
            }

            public Builder clearLongitude() {
                bitField0_ &= ~0x00000080;
                longitude_ = 0F;
                return this;
            }

            @Override
            public boolean hasLatitude() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            @Override
            public float getLatitude() {
                return latitude_;
            }

            public Builder setLatitude(float value) {
                bitField0_ |= 0x00000100;
                latitude_ = value;
                return this;
            }

            public Builder clearLatitude() {
                bitField0_ &= ~0x00000100;
                latitude_ = 0F;
                return this;
            }

            @Override
            public boolean hasTopSpeedType() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            @Override
            public int getTopSpeedType() {
                return topSpeedType_;
            }

            /**
             * Optional field 10. Setting it adds two bytes (tag 80 plus a one-byte varint for 0 to
             * 127) to the serialized request header.
             */
            public Builder setTopSpeedType(int value) {
                bitField0_ |= 0x00000200;
                topSpeedType_ = value;
                return this;
            }

            public Builder clearTopSpeedType() {
                bitField0_ &= ~0x00000200;
                topSpeedType_ = 0;
                return this;
            }
        }
    }

    /**
     * Read view shared by ResponseMaterial and its Builder. The nested getters return default
     * instances rather than null when the field is absent, so check the has- methods before
     * reading.
     */
    public interface ResponseMaterialOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasSessionId();

        String getSessionId();

        boolean hasResponseStatus();

        ResponseStatus getResponseStatus();

        boolean hasErrorMessage();

        String getErrorMessage();

        /**
         * 素材状态码
         */
        boolean hasMaterialStatus();

        /**
         * 素材状态码
         */
        MaterialStatus getMaterialStatus();

        /**
         * 素材配置
         */
        boolean hasMaterialConfig();

        /**
         * 素材配置
         */
        MaterialConfig getMaterialConfig();
    }

    /**
     * Immutable response carrying a session id, a ResponseStatus, an optional error message and
     * two nested messages. sessionId, responseStatus and a complete materialStatus are required.
     * errorMessage and materialConfig may be absent.
     */
    public static final class ResponseMaterial extends
            GeneratedMessageLite implements
            ResponseMaterialOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Shared empty instance. Its initFields reaches into MaterialStatus and MaterialConfig, so
         * loading this class also triggers their static initialization and their own default
         * instances.
         */
        private static final ResponseMaterial DEFAULT_INSTANCE = new ResponseMaterial(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private ResponseMaterial(Builder builder) {
            super(builder);
        }

        private ResponseMaterial(boolean noInit) {
        }

        public static ResponseMaterial getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ResponseMaterial getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Presence bits: 0x1 sessionId, 0x2 responseStatus, 0x4 errorMessage, 0x8 materialStatus,
         * 0x10 materialConfig. The builder uses the same layout.
         */
        private int bitField0_;
        public static final int SESSION_ID_FIELD_NUMBER = 1;
        /**
         * String or ByteString, depending on whether the value came from a setter or from parsing.
         * It is converted lazily by the two accessors below.
         */
        private Object sessionId_;

        @Override
        public boolean hasSessionId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Caches the decoded String only for valid UTF-8. Otherwise it keeps the raw bytes so
         * writeTo emits them unchanged.
         */
        @Override
        public String getSessionId() {
            Object ref = sessionId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    sessionId_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes once and stores the bytes, so getSerializedSize and the writeTo that follows
         * share one encoding.
         */
        private ByteString
        getSessionIdBytes() {
            Object ref = sessionId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                sessionId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int RESPONSE_STATUS_FIELD_NUMBER = 2;
        /**
         * Never null once the message is built. When absent it reads as RES_SUCCESS, so
         * hasResponseStatus is the only way to tell an unset status from a real success.
         */
        private ResponseStatus responseStatus_;

        @Override
        public boolean hasResponseStatus() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public ResponseStatus getResponseStatus() {
            return responseStatus_;
        }

        public static final int ERROR_MESSAGE_FIELD_NUMBER = 3;
        private Object errorMessage_;

        @Override
        public boolean hasErrorMessage() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Same lazy decode as getSessionId. An absent message reads as "".
         */
        @Override
        public String getErrorMessage() {
            Object ref = errorMessage_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    errorMessage_ = s;
                }
                return s;
            }
        }

        private ByteString
        getErrorMessageBytes() {
            Object ref = errorMessage_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                errorMessage_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MATERIAL_STATUS_FIELD_NUMBER = 4;
        /**
         * Absent reads as the MaterialStatus default instance, whose own status bit is clear.
         * Calling getMaterialStatus().getStatus() without checking hasMaterialStatus therefore
         * gives 0.
         */
        private MaterialStatus materialStatus_;

        @Override
        public boolean hasMaterialStatus() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public MaterialStatus getMaterialStatus() {
            return materialStatus_;
        }

        public static final int MATERIAL_CONFIG_FIELD_NUMBER = 5;
        /**
         * Optional nested configuration. Absent reads as the MaterialConfig default instance,
         * never null.
         */
        private MaterialConfig materialConfig_;

        @Override
        public boolean hasMaterialConfig() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public MaterialConfig getMaterialConfig() {
            return materialConfig_;
        }

        /**
         * Default values for the shared empty instance. The enum defaults to RES_SUCCESS and the
         * nested fields point at their own shared default instances.
         */
        private void initFields() {
            sessionId_ = "";
            responseStatus_ = ResponseStatus.RES_SUCCESS;
            errorMessage_ = "";
            materialStatus_ = MaterialStatus.getDefaultInstance();
            materialConfig_ = MaterialConfig.getDefaultInstance();
        }

        /**
         * Tri-state cache of isInitialized: -1 unknown, 0 missing something, 1 complete.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Requires sessionId, responseStatus and materialStatus, and also that the nested
         * MaterialStatus has its status. Example: a response with all three present, but whose
         * materialStatus carries only an error message, fails at the nested check and caches 0.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasSessionId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasResponseStatus()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMaterialStatus()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Runs only after presence is confirmed. It is needed because a MaterialStatus built
            // with buildPartial during parsing can lack its required status field.
            if (!getMaterialStatus().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in order 1 to 5. The enum goes out as its wire number, and nested
         * messages go out as a length prefix followed by their bytes, using sizes already cached
         * by the getSerializedSize call at the top.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getSessionIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // RES_FAILED is written as 2 and RES_SUCCESS as 1. A parser on the other side must
                // accept those numbers, not ordinals.
                output.writeEnum(2, responseStatus_.getNumber());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getErrorMessageBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeMessage(4, materialStatus_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeMessage(5, materialConfig_);
            }
        }

        private int memoizedSerializedSize = -1;

        /**
         * Adds each present field's tag, length and body. Example: sessionId "x" (1+1+1 = 3),
         * status RES_FAILED (2), and materialStatus holding status 1 (nested body 2, plus tag and
         * length = 4) give 9.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getSessionIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeEnumSize(2, responseStatus_.getNumber());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getErrorMessageBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // computeMessageSize asks the nested message for its own memoized size and adds
                // the tag byte and the length varint.
                size += CodedOutputStream
                        .computeMessageSize(4, materialStatus_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeMessageSize(5, materialConfig_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a full byte array. Fails when the bytes are malformed or when sessionId,
         * responseStatus or a complete materialStatus is missing.
         */
        public static ResponseMaterial parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ResponseMaterial parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static ResponseMaterial parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ResponseMaterial parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static ResponseMaterial parseFrom(
                InputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static ResponseMaterial parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Reads one length-prefixed response. Returns null when the stream is already at its end,
         * so callers can read a sequence until null.
         */
        public static ResponseMaterial parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static ResponseMaterial parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static ResponseMaterial parseFrom(
                CodedInputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static ResponseMaterial parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the present fields of prototype. The nested messages go through the merge
         * methods, which here just take the prototype's references because the new builder holds
         * only defaults.
         */
        public static Builder newBuilder(ResponseMaterial prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder for ResponseMaterial. The nested fields hold message references rather
         * than nested builders, so changing a nested message means building a new one and setting
         * or merging it.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResponseMaterial, Builder> implements
                ResponseMaterialOrBuilder {
            private int bitField0_;
            private Object sessionId_ = "";
            /**
             * The default before any setter runs. The bit stays clear, so a builder that never
             * sets a status fails build even though getResponseStatus already answers RES_SUCCESS.
             */
            private ResponseStatus responseStatus_ = ResponseStatus.RES_SUCCESS;
            private Object errorMessage_ = "";
            /**
             * Starts at the shared default instance, which the merge methods test for by identity
             * to decide between replacing and merging.
             */
            private MaterialStatus materialStatus_ = MaterialStatus.getDefaultInstance();
            private MaterialConfig materialConfig_ = MaterialConfig.getDefaultInstance();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            // Like build(), but reports a missing required field as a parse error
            private ResponseMaterial buildParsed() throws InvalidProtocolBufferException {
                // Same check as build, but reported as InvalidProtocolBufferException so the parse
                // methods throw only parse errors.
                ResponseMaterial result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Puts every field back to its default, including the shared default instances for the
             * nested messages, and clears all five bits.
             */
            @Override
            public Builder clear() {
                super.clear();
                sessionId_ = "";
                bitField0_ &= ~0x00000001;
                responseStatus_ = ResponseStatus.RES_SUCCESS;
                bitField0_ &= ~0x00000002;
                errorMessage_ = "";
                bitField0_ &= ~0x00000004;
                materialStatus_ = MaterialStatus.getDefaultInstance();
                bitField0_ &= ~0x00000008;
                materialConfig_ = MaterialConfig.getDefaultInstance();
                bitField0_ &= ~0x00000010;
                return this;
            }

            /**
             * Copies through buildPartial, so the clone shares the same nested message references.
             * This is fine because those messages expose no setters.
             */
            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public ResponseMaterial getDefaultInstanceForType() {
                return ResponseMaterial.getDefaultInstance();
            }

            /**
             * Throws the library's unchecked uninitialized-message exception when a required
             * field, or the nested status, is missing.
             */
            @Override
            public ResponseMaterial build() {
                ResponseMaterial result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies values and bits one to one without checking required fields. Nested messages
             * are passed by reference.
             */
            @Override
            public ResponseMaterial buildPartial() {
                ResponseMaterial result = new ResponseMaterial(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.sessionId_ = sessionId_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.responseStatus_ = responseStatus_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.errorMessage_ = errorMessage_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.materialStatus_ = materialStatus_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.materialConfig_ = materialConfig_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            /**
             * Present scalar and string fields overwrite this builder's values. Present nested
             * messages are merged field by field through mergeMaterialStatus and
             * mergeMaterialConfig rather than replaced.
             */
            @Override
            public Builder mergeFrom(ResponseMaterial other) {
                if (other == ResponseMaterial.getDefaultInstance()) {
                    return this;
                }
                if (other.hasSessionId()) {
                    setSessionId(other.getSessionId());
                }
                if (other.hasResponseStatus()) {
                    setResponseStatus(other.getResponseStatus());
                }
                if (other.hasErrorMessage()) {
                    setErrorMessage(other.getErrorMessage());
                }
                if (other.hasMaterialStatus()) {
                    mergeMaterialStatus(other.getMaterialStatus());
                }
                if (other.hasMaterialConfig()) {
                    mergeMaterialConfig(other.getMaterialConfig());
                }
                return this;
            }

            /**
             * Same rule as the message version, recomputed on every call, because the builder can
             * still change.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasSessionId()) {
                    return false;
                }
                if (!hasResponseStatus()) {
                    return false;
                }
                if (!hasMaterialStatus()) {
                    return false;
                }
                if (!getMaterialStatus().isInitialized()) {
                    return false;
                }
                return true;
            }

            /**
             * Tag loop for the response. Scalars take the last value seen, and nested messages
             * accumulate across repeated occurrences. Unknown tags are skipped, and reading stops
             * at tag 0 or when the skip reports false.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // 10 is field 1 with the length-delimited type (1 << 3 | 2). The bytes are
                        // kept raw until getSessionId decodes them.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            sessionId_ = input.readBytes();
                            break;
                        }
                        // 16 is field 2 as a varint. The enum number is read first and mapped
                        // through valueOf.
                        case 16: {
                            ResponseStatus value = ResponseStatus.valueOf(input.readEnum());
                            // An unknown number such as 3 maps to null. It is then discarded and
                            // the bit stays clear, so a response whose only status has an unknown
                            // number fails buildParsed as missing responseStatus.
                            if (value != null) {
                                bitField0_ |= 0x00000002;
                                responseStatus_ = value;
                            }
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            errorMessage_ = input.readBytes();
                            break;
                        }
                        // 34 is field 4, length-delimited (4 << 3 | 2), holding an encoded
                        // MaterialStatus.
                        case 34: {
                            MaterialStatus.Builder subBuilder = MaterialStatus.newBuilder();
                            // Seeding the sub-builder with what is already present makes a second
                            // occurrence of field 4 merge into the first instead of replacing it.
                            if (hasMaterialStatus()) {
                                subBuilder.mergeFrom(getMaterialStatus());
                            }
                            // readMessage reads the length prefix and limits the sub-builder to
                            // exactly that many bytes, so the nested loop cannot read into the
                            // outer fields.
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial lets a nested message that lacks status through here.
                            // The outer buildParsed catches it later, because isInitialized checks
                            // getMaterialStatus().isInitialized().
                            setMaterialStatus(subBuilder.buildPartial());
                            break;
                        }
                        // 42 is field 5, length-delimited, for MaterialConfig. It is merged the
                        // same way as field 4.
                        case 42: {
                            MaterialConfig.Builder subBuilder = MaterialConfig.newBuilder();
                            if (hasMaterialConfig()) {
                                subBuilder.mergeFrom(getMaterialConfig());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setMaterialConfig(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasSessionId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Decodes and caches unconditionally. Invalid UTF-8 becomes its decoded text in the
             * builder from here on.
             */
            @Override
            public String getSessionId() {
                Object ref = sessionId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    sessionId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setSessionId(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000001;
                sessionId_ = value;
                return this;
            }

            public Builder clearSessionId() {
                bitField0_ &= ~0x00000001;
                sessionId_ = getDefaultInstance().getSessionId();
                return this;
            }

            @Override
            public boolean hasResponseStatus() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public ResponseStatus getResponseStatus() {
                return responseStatus_;
            }

            /**
             * Rejects null before changing anything, so the bit is only set together with a real
             * constant.
             */
            public Builder setResponseStatus(ResponseStatus value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000002;
                responseStatus_ = value;
                return this;
            }

            /**
             * Clearing puts the value back to RES_SUCCESS, but with the bit cleared nothing is
             * written and build will fail until a status is set again.
             */
            public Builder clearResponseStatus() {
                bitField0_ &= ~0x00000002;
                responseStatus_ = ResponseStatus.RES_SUCCESS;
                return this;
            }

            @Override
            public boolean hasErrorMessage() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public String getErrorMessage() {
                Object ref = errorMessage_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    errorMessage_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setErrorMessage(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                errorMessage_ = value;
                return this;
            }

            /**
             * Restores "" from the default instance and clears the bit, so the optional error
             * message is left out of the next encoding.
             */
            public Builder clearErrorMessage() {
                bitField0_ &= ~0x00000004;
                errorMessage_ = getDefaultInstance().getErrorMessage();
                return this;
            }

            @Override
            public boolean hasMaterialStatus() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public MaterialStatus getMaterialStatus() {
                return materialStatus_;
            }

            /**
             * Replaces any existing status outright. Use mergeMaterialStatus to combine the fields
             * of two statuses.
             */
            public Builder setMaterialStatus(MaterialStatus value) {
                Objects.requireNonNull(value);
                materialStatus_ = value;
                bitField0_ |= 0x00000008;
                return this;
            }

            /**
             * Calls build() on the given builder, so a builder without status throws here, before
             * this builder changes. A null builder throws NullPointerException from that same
             * call.
             */
            public Builder setMaterialStatus(
                    MaterialStatus.Builder builderForValue) {
                materialStatus_ = builderForValue.build();
                bitField0_ |= 0x00000008;
                return this;
            }

            /**
             * Combines value into the current status when one is already set; otherwise value is
             * stored as given. Example: current status 1 with message "a", merged with a value
             * holding message "b" only, gives status 1 and message "b".
             */
            public Builder mergeMaterialStatus(MaterialStatus value) {
                // Both conditions must hold for a real merge. If the bit is clear or the field
                // still holds the shared default instance, there is nothing to combine with, so
                // plain assignment is used.
                if (((bitField0_ & 0x00000008) == 0x00000008)
                        && materialStatus_ != MaterialStatus.getDefaultInstance()) {
                    // buildPartial here means a merged status without its required status field is
                    // accepted. The check is deferred to build or buildParsed on the outer
                    // message.
                    materialStatus_ = MaterialStatus.newBuilder(materialStatus_).mergeFrom(value).buildPartial();
                } else {
                    materialStatus_ = value;
                }
                bitField0_ |= 0x00000008;
                return this;
            }

            /**
             * Resets to the shared default instance and clears the bit, which makes the response
             * incomplete because materialStatus is required.
             */
            public Builder clearMaterialStatus() {
                materialStatus_ = MaterialStatus.getDefaultInstance();
                bitField0_ &= ~0x00000008;
                return this;
            }

            @Override
            public boolean hasMaterialConfig() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public MaterialConfig getMaterialConfig() {
                return materialConfig_;
            }

            /**
             * Replaces any existing configuration. Configuration is optional, so setting or
             * clearing it never changes whether the response can be built.
             */
            public Builder setMaterialConfig(MaterialConfig value) {
                Objects.requireNonNull(value);
                materialConfig_ = value;
                bitField0_ |= 0x00000010;
                return this;
            }

            public Builder setMaterialConfig(
                    MaterialConfig.Builder builderForValue) {
                materialConfig_ = builderForValue.build();
                bitField0_ |= 0x00000010;
                return this;
            }

            /**
             * Merges like mergeMaterialStatus. Example: current socketTimeOut 1000 merged with a
             * config holding socketTimeOut 3000 gives 3000, and merging a config with nothing set
             * keeps 1000.
             */
            public Builder mergeMaterialConfig(MaterialConfig value) {
                if (((bitField0_ & 0x00000010) == 0x00000010)
                        && materialConfig_ != MaterialConfig.getDefaultInstance()) {
                    materialConfig_ = MaterialConfig.newBuilder(materialConfig_).mergeFrom(value).buildPartial();
                } else {
                    materialConfig_ = value;
                }
                bitField0_ |= 0x00000010;
                return this;
            }

            /**
             * Resets to the default instance and clears bit 0x10, dropping field 5 from the
             * encoded response.
             */
            public Builder clearMaterialConfig() {
                materialConfig_ = MaterialConfig.getDefaultInstance();
                bitField0_ &= ~0x00000010;
                return this;
            }
        }
    }

    /**
     * Read view shared by MaterialStatus and its builder. Only status is required.
     */
    public interface MaterialStatusOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasStatus();

        int getStatus();

        /**
         * 错误提示
         */
        boolean hasMaterialErrorMessage();

        /**
         * 错误提示
         */
        String getMaterialErrorMessage();
    }

    /**
     * Small immutable message with a required integer status and an optional text. It appears as
     * field 4 of ResponseMaterial.
     */
    public static final class MaterialStatus extends
            GeneratedMessageLite implements
            MaterialStatusOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final MaterialStatus DEFAULT_INSTANCE = new MaterialStatus(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private MaterialStatus(Builder builder) {
            super(builder);
        }

        private MaterialStatus(boolean noInit) {
        }

        public static MaterialStatus getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public MaterialStatus getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Presence bits: 0x1 status, 0x2 materialErrorMessage, in both the message and its
         * builder.
         */
        private int bitField0_;
        public static final int STATUS_FIELD_NUMBER = 1;
        /**
         * A plain int32 with no meaning enforced here. Negative values are allowed and take ten
         * bytes on the wire.
         */
        private int status_;

        @Override
        public boolean hasStatus() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getStatus() {
            return status_;
        }

        public static final int MATERIAL_ERROR_MESSAGE_FIELD_NUMBER = 2;
        /**
         * String or ByteString, switched lazily by the accessors below. Reads as "" when absent.
         */
        private Object materialErrorMessage_;

        @Override
        public boolean hasMaterialErrorMessage() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Caches the decoded text only for valid UTF-8 bytes, which keeps the original bytes for
         * re-encoding otherwise.
         */
        @Override
        public String getMaterialErrorMessage() {
            Object ref = materialErrorMessage_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    materialErrorMessage_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes the text once and caches the bytes, for use by getSerializedSize and writeTo.
         */
        private ByteString
        getMaterialErrorMessageBytes() {
            Object ref = materialErrorMessage_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                materialErrorMessage_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Defaults for the shared empty instance. Because status_ is 0 with its bit clear, the
         * default instance itself is not initialized.
         */
        private void initFields() {
            status_ = 0;
            materialErrorMessage_ = "";
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Only the status bit matters. Example: a status built with only an error message returns
         * false, caches 0, and makes any ResponseMaterial holding it fail its own check.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasStatus()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes status then message, each only when present. The size call first caches the size
         * and the encoded message bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, status_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getMaterialErrorMessageBytes());
            }
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: status 1 (1 tag + 1 varint = 2) and message "ok" (1 tag + 1 length + 2 = 4)
         * give 6. An empty status message gives 0, which is still cached.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, status_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getMaterialErrorMessageBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Fails with InvalidProtocolBufferException if the bytes carry no field 1.
         */
        public static MaterialStatus parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static MaterialStatus parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static MaterialStatus parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static MaterialStatus parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static MaterialStatus parseFrom(
                InputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static MaterialStatus parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Reads a single length-prefixed MaterialStatus. Returns null when no further message is
         * in the stream.
         */
        public static MaterialStatus parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static MaterialStatus parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static MaterialStatus parseFrom(
                CodedInputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static MaterialStatus parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(MaterialStatus prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder for MaterialStatus. Its two fields and bits map one to one onto the message.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MaterialStatus, Builder> implements
                MaterialStatusOrBuilder {
            private int bitField0_;
            private int status_;
            private Object materialErrorMessage_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            // Like build(), but reports a missing required field as a parse error
            private MaterialStatus buildParsed() throws InvalidProtocolBufferException {
                // Converts a missing status into a parse error for the parseFrom family.
                MaterialStatus result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Resets both fields and clears both bits.
             */
            @Override
            public Builder clear() {
                super.clear();
                status_ = 0;
                bitField0_ &= ~0x00000001;
                materialErrorMessage_ = "";
                bitField0_ &= ~0x00000002;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public MaterialStatus getDefaultInstanceForType() {
                return MaterialStatus.getDefaultInstance();
            }

            /**
             * Throws the unchecked uninitialized-message exception when status was never set. This
             * is also what setMaterialStatus(Builder) in ResponseMaterial relies on.
             */
            @Override
            public MaterialStatus build() {
                MaterialStatus result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both values and bits without checking that status is present.
             */
            @Override
            public MaterialStatus buildPartial() {
                MaterialStatus result = new MaterialStatus(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.status_ = status_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.materialErrorMessage_ = materialErrorMessage_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            /**
             * Overwrites status and message only where other has them. The default instance is
             * skipped by identity.
             */
            @Override
            public Builder mergeFrom(MaterialStatus other) {
                if (other == MaterialStatus.getDefaultInstance()) {
                    return this;
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                if (other.hasMaterialErrorMessage()) {
                    setMaterialErrorMessage(other.getMaterialErrorMessage());
                }
                return this;
            }

            /**
             * True once status has been set, whatever its value.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasStatus()) {
                    return false;
                }
                return true;
            }

            /**
             * Reads status and message, skipping any other tag, until the input or the enclosing
             * length limit runs out.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // 8 is field 1 as a varint.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            status_ = input.readInt32();
                            break;
                        }
                        // 18 is field 2, length-delimited (2 << 3 | 2). The raw bytes are kept
                        // until first decoded.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            materialErrorMessage_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasStatus() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public int getStatus() {
                return status_;
            }

            /**
             * Any int is accepted. The bit makes even 0 count as present and be written.
             */
            public Builder setStatus(int value) {
                bitField0_ |= 0x00000001;
                status_ = value;
                return this;
            }

            public Builder clearStatus() {
                bitField0_ &= ~0x00000001;
                status_ = 0;
                return this;
            }

            @Override
            public boolean hasMaterialErrorMessage() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Decodes and caches unconditionally, so invalid UTF-8 becomes decoded text inside the
             * builder.
             */
            @Override
            public String getMaterialErrorMessage() {
                Object ref = materialErrorMessage_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    materialErrorMessage_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Null is rejected before the bit or the value changes.
             */
            public Builder setMaterialErrorMessage(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000002;
                materialErrorMessage_ = value;
                return this;
            }

            /**
             * Restores "" and clears the bit, so only status is encoded afterwards.
             */
            public Builder clearMaterialErrorMessage() {
                bitField0_ &= ~0x00000002;
                materialErrorMessage_ = getDefaultInstance().getMaterialErrorMessage();
                return this;
            }
        }
    }

    /**
     * Read view shared by RequestMaterial and its builder. The nested getters never return null;
     * absent nested fields read as default instances.
     */
    public interface RequestMaterialOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasSessionId();

        String getSessionId();

        boolean hasRequestMaterialCommon();

        RequestMaterialCommon getRequestMaterialCommon();

        boolean hasVersion();

        int getVersion();

        boolean hasMaterialDetail();

        MaterialDetail getMaterialDetail();

        boolean hasAdxSessionId();

        String getAdxSessionId();
    }

    /**
     * Top-level audit request: a session id, a nested RequestMaterialCommon, a version, a nested
     * MaterialDetail and an optional second session id. Building or parsing succeeds only when the
     * first four are present and both nested messages meet their own required-field rules.
     */
    public static final class RequestMaterial extends
            GeneratedMessageLite implements
            RequestMaterialOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Shared empty instance. Its initFields pulls in the default instances of both nested
         * message classes.
         */
        private static final RequestMaterial DEFAULT_INSTANCE = new RequestMaterial(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private RequestMaterial(Builder builder) {
            super(builder);
        }

        private RequestMaterial(boolean noInit) {
        }

        public static RequestMaterial getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public RequestMaterial getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Presence bits: 0x1 sessionId, 0x2 requestMaterialCommon, 0x4 version, 0x8
         * materialDetail, 0x10 adxSessionId.
         */
        private int bitField0_;
        public static final int SESSION_ID_FIELD_NUMBER = 1;
        private Object sessionId_;

        @Override
        public boolean hasSessionId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Keeps raw bytes when they are not valid UTF-8, so re-encoding reproduces them exactly.
         */
        @Override
        public String getSessionId() {
            Object ref = sessionId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    sessionId_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes once and caches, shared by the size and write passes.
         */
        private ByteString
        getSessionIdBytes() {
            Object ref = sessionId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                sessionId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int REQUEST_MATERIAL_COMMON_FIELD_NUMBER = 2;
        /**
         * Reads as the RequestMaterialCommon default instance when absent. That instance fails
         * isInitialized, so an unset field and an empty one both block build.
         */
        private RequestMaterialCommon requestMaterialCommon_;

        @Override
        public boolean hasRequestMaterialCommon() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public RequestMaterialCommon getRequestMaterialCommon() {
            return requestMaterialCommon_;
        }

        public static final int VERSION_FIELD_NUMBER = 3;
        /**
         * Required int32, sent as a varint. Values 0 to 127 cost one byte after the tag.
         */
        private int version_;

        @Override
        public boolean hasVersion() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public int getVersion() {
            return version_;
        }

        public static final int MATERIAL_DETAIL_FIELD_NUMBER = 4;
        /**
         * Reads as the MaterialDetail default instance when absent. That instance lacks the
         * detail's own required fields.
         */
        private MaterialDetail materialDetail_;

        @Override
        public boolean hasMaterialDetail() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public MaterialDetail getMaterialDetail() {
            return materialDetail_;
        }

        public static final int ADX_SESSION_ID_FIELD_NUMBER = 5;
        /**
         * Optional string, stored in either form like sessionId.
         */
        private Object adxSessionId_;

        @Override
        public boolean hasAdxSessionId() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Same lazy decode with the valid-UTF-8 guard as the other message getters.
         */
        @Override
        public String getAdxSessionId() {
            Object ref = adxSessionId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    adxSessionId_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes the optional id once, only when bit 0x10 is set.
         */
        private ByteString
        getAdxSessionIdBytes() {
            Object ref = adxSessionId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                adxSessionId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Defaults for the empty instance, pointing the nested fields at their classes' shared
         * default instances.
         */
        private void initFields() {
            sessionId_ = "";
            requestMaterialCommon_ = RequestMaterialCommon.getDefaultInstance();
            version_ = 0;
            materialDetail_ = MaterialDetail.getDefaultInstance();
            adxSessionId_ = "";
        }

        /**
         * -1 unknown, 0 incomplete, 1 complete. Computed once per message.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Checks the four presence bits first, then the two nested messages. Example: a request
         * with everything present whose MaterialDetail lacks adStyle passes the presence checks,
         * fails at the nested detail check, and caches 0.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasSessionId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasRequestMaterialCommon()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasVersion()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMaterialDetail()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Needed because parsing builds nested messages with buildPartial. A nested header
            // missing device is only detected here.
            if (!getRequestMaterialCommon().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // MaterialDetail requires positionId, adId and adStyle, and this line enforces them
            // for the enclosing request.
            if (!getMaterialDetail().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields 1 to 5 in order. The nested messages are written with their cached sizes
         * as length prefixes, and the size call at the top fills those caches.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getSessionIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, requestMaterialCommon_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, version_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeMessage(4, materialDetail_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getAdxSessionIdBytes());
            }
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: sessionId "s1" (4), a header of 13 bytes (1 + 1 + 13 = 15), version 2 (2), and
         * a detail with positionId 1, adId 2 and adStyle 3 (nested 6, so 8) give 29.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getSessionIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeMessageSize(2, requestMaterialCommon_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(3, version_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeMessageSize(4, materialDetail_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getAdxSessionIdBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses one request. Fails with InvalidProtocolBufferException if either nested message
         * lacks its own required fields.
         */
        public static RequestMaterial parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static RequestMaterial parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static RequestMaterial parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static RequestMaterial parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static RequestMaterial parseFrom(
                InputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static RequestMaterial parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Length-prefixed read of one request. Returns null at the end of the stream.
         */
        public static RequestMaterial parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static RequestMaterial parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static RequestMaterial parseFrom(
                CodedInputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static RequestMaterial parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(RequestMaterial prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder for the request. Nested fields hold built messages, combined through the merge
         * methods when parsing or merging.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RequestMaterial, Builder> implements
                RequestMaterialOrBuilder {
            private int bitField0_;
            private int version_;
            private Object sessionId_ = "";
            /**
             * Starts at the shared default instance. The merge methods compare against it by
             * identity to know nothing real is there yet.
             */
            private RequestMaterialCommon requestMaterialCommon_ = RequestMaterialCommon.getDefaultInstance();
            private MaterialDetail materialDetail_ = MaterialDetail.getDefaultInstance();
            private Object adxSessionId_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            // Like build(), but reports a missing required field as a parse error
            private RequestMaterial buildParsed() throws InvalidProtocolBufferException {
                // Reports an incomplete request, including an incomplete nested header or detail,
                // as a parse error.
                RequestMaterial result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Resets every field, putting the nested ones back to their default instances, and
             * clears all five bits.
             */
            @Override
            public Builder clear() {
                super.clear();
                sessionId_ = "";
                bitField0_ &= ~0x00000001;
                requestMaterialCommon_ = RequestMaterialCommon.getDefaultInstance();
                bitField0_ &= ~0x00000002;
                version_ = 0;
                bitField0_ &= ~0x00000004;
                materialDetail_ = MaterialDetail.getDefaultInstance();
                bitField0_ &= ~0x00000008;
                adxSessionId_ = "";
                bitField0_ &= ~0x00000010;
                return this;
            }

            /**
             * Clone through buildPartial. The copy shares the nested message references, which
             * expose no setters.
             */
            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public RequestMaterial getDefaultInstanceForType() {
                return RequestMaterial.getDefaultInstance();
            }

            /**
             * Throws the unchecked uninitialized-message exception if any required field, or
             * either nested message's required fields, is missing.
             */
            @Override
            public RequestMaterial build() {
                RequestMaterial result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies values and bits one to one. The nested messages move by reference, without
             * checks.
             */
            @Override
            public RequestMaterial buildPartial() {
                RequestMaterial result = new RequestMaterial(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.sessionId_ = sessionId_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.requestMaterialCommon_ = requestMaterialCommon_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.version_ = version_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.materialDetail_ = materialDetail_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.adxSessionId_ = adxSessionId_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            /**
             * Scalar and string fields present in other overwrite; the two nested messages are
             * merged field by field. Example: a header with only userId merged into one with only
             * cityId yields a header with both.
             */
            @Override
            public Builder mergeFrom(RequestMaterial other) {
                if (other == RequestMaterial.getDefaultInstance()) {
                    return this;
                }
                if (other.hasSessionId()) {
                    setSessionId(other.getSessionId());
                }
                if (other.hasRequestMaterialCommon()) {
                    mergeRequestMaterialCommon(other.getRequestMaterialCommon());
                }
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasMaterialDetail()) {
                    mergeMaterialDetail(other.getMaterialDetail());
                }
                if (other.hasAdxSessionId()) {
                    setAdxSessionId(other.getAdxSessionId());
                }
                return this;
            }

            /**
             * Recomputed on every call, with the same order: presence checks first, then nested
             * completeness.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasSessionId()) {
                    return false;
                }
                if (!hasRequestMaterialCommon()) {
                    return false;
                }
                if (!hasVersion()) {
                    return false;
                }
                if (!hasMaterialDetail()) {
                    return false;
                }
                if (!getRequestMaterialCommon().isInitialized()) {
                    return false;
                }
                if (!getMaterialDetail().isInitialized()) {
                    return false;
                }
                return true;
            }

            /**
             * Tag loop for the request. Nested fields merge across repeated occurrences, scalars
             * keep the last value, and unknown tags are skipped.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // 10 is field 1, length-delimited. The session id bytes are kept raw until
                        // decoded.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            sessionId_ = input.readBytes();
                            break;
                        }
                        // 18 is field 2, length-delimited, holding an encoded
                        // RequestMaterialCommon. It is merged into any header already read.
                        case 18: {
                            RequestMaterialCommon.Builder subBuilder = RequestMaterialCommon.newBuilder();
                            if (hasRequestMaterialCommon()) {
                                subBuilder.mergeFrom(getRequestMaterialCommon());
                            }
                            // The sub-builder reads only within the length prefix. Fields of the
                            // header are not mixed with the request's own.
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial accepts a header missing required fields. The outer
                            // isInitialized reports it later.
                            setRequestMaterialCommon(subBuilder.buildPartial());
                            break;
                        }
                        // 24 is field 3 as a varint.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            version_ = input.readInt32();
                            break;
                        }
                        // 34 is field 4, length-delimited, holding an encoded MaterialDetail. Its
                        // media URL lists from repeated occurrences are concatenated by the merge.
                        case 34: {
                            MaterialDetail.Builder subBuilder = MaterialDetail.newBuilder();
                            if (hasMaterialDetail()) {
                                subBuilder.mergeFrom(getMaterialDetail());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setMaterialDetail(subBuilder.buildPartial());
                            break;
                        }
                        // 42 is field 5, length-delimited. The raw bytes are stored until
                        // getAdxSessionId decodes them.
                        case 42: {
                            bitField0_ |= 0x00000010;
                            adxSessionId_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasSessionId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public String getSessionId() {
                Object ref = sessionId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    sessionId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setSessionId(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000001;
                sessionId_ = value;
                return this;
            }

            public Builder clearSessionId() {
                bitField0_ &= ~0x00000001;
                sessionId_ = getDefaultInstance().getSessionId();
                return this;
            }

            @Override
            public boolean hasRequestMaterialCommon() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public RequestMaterialCommon getRequestMaterialCommon() {
                return requestMaterialCommon_;
            }

            /**
             * Replaces the header outright. A header still missing required fields is accepted
             * here but stops build.
             */
            public Builder setRequestMaterialCommon(RequestMaterialCommon value) {
                Objects.requireNonNull(value);
                requestMaterialCommon_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Calls build() on the given header builder, so an incomplete header throws
             * immediately and this builder is left untouched.
             */
            public Builder setRequestMaterialCommon(
                    RequestMaterialCommon.Builder builderForValue) {
                requestMaterialCommon_ = builderForValue.build();
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Merges into an existing header, or takes value as is when there is none yet.
             * Example: an existing header with userId 1, merged with one holding userId 2 and
             * device "d", ends with userId 2 and device "d".
             */
            public Builder mergeRequestMaterialCommon(RequestMaterialCommon value) {
                if (((bitField0_ & 0x00000002) == 0x00000002)
                        && requestMaterialCommon_ != RequestMaterialCommon.getDefaultInstance()) {
                    requestMaterialCommon_ =
                            RequestMaterialCommon.newBuilder(requestMaterialCommon_).mergeFrom(value).buildPartial();
                } else {
                    requestMaterialCommon_ = value;
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Back to the default instance with the bit cleared. The request can no longer be
             * built until a header is set.
             */
            public Builder clearRequestMaterialCommon() {
                requestMaterialCommon_ = RequestMaterialCommon.getDefaultInstance();
                bitField0_ &= ~0x00000002;
                return this;
            }

            @Override
            public boolean hasVersion() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public int getVersion() {
                return version_;
            }

            /**
             * Required. Setting it to 0 still counts as present and is written as two bytes.
             */
            public Builder setVersion(int value) {
                bitField0_ |= 0x00000004;
                version_ = value;
                return this;
            }

            public Builder clearVersion() {
                bitField0_ &= ~0x00000004;
                version_ = 0;
                return this;
            }

            @Override
            public boolean hasMaterialDetail() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public MaterialDetail getMaterialDetail() {
                return materialDetail_;
            }

            /**
             * Replaces the detail outright, including its media URL list.
             */
            public Builder setMaterialDetail(MaterialDetail value) {
                Objects.requireNonNull(value);
                materialDetail_ = value;
                bitField0_ |= 0x00000008;
                return this;
            }

            /**
             * Builds the given detail builder first, so a detail missing positionId, adId or
             * adStyle throws here.
             */
            public Builder setMaterialDetail(
                    MaterialDetail.Builder builderForValue) {
                materialDetail_ = builderForValue.build();
                bitField0_ |= 0x00000008;
                return this;
            }

            /**
             * Merges into an existing detail or stores value directly. Example: existing media
             * URLs [a] merged with a detail holding [b] gives [a, b], while present scalars such
             * as adStyle take the value's number.
             */
            public Builder mergeMaterialDetail(MaterialDetail value) {
                if (((bitField0_ & 0x00000008) == 0x00000008)
                        && materialDetail_ != MaterialDetail.getDefaultInstance()) {
                    materialDetail_ = MaterialDetail.newBuilder(materialDetail_).mergeFrom(value).buildPartial();
                } else {
                    materialDetail_ = value;
                }
                bitField0_ |= 0x00000008;
                return this;
            }

            /**
             * Resets to the default instance and clears the bit. This blocks build, because the
             * detail is required.
             */
            public Builder clearMaterialDetail() {
                materialDetail_ = MaterialDetail.getDefaultInstance();
                bitField0_ &= ~0x00000008;
                return this;
            }

            @Override
            public boolean hasAdxSessionId() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * Decodes and caches the text unconditionally in the builder.
             */
            @Override
            public String getAdxSessionId() {
                Object ref = adxSessionId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    adxSessionId_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Null is rejected before any change. Setting the optional id adds field 5 to the
             * encoding.
             */
            public Builder setAdxSessionId(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000010;
                adxSessionId_ = value;
                return this;
            }

            /**
             * Restores "" and clears bit 0x10, dropping field 5 from the output.
             */
            public Builder clearAdxSessionId() {
                bitField0_ &= ~0x00000010;
                adxSessionId_ = getDefaultInstance().getAdxSessionId();
                return this;
            }
        }
    }

    /**
     * Read view of the detail shared by the message and its builder. The media URL list has no
     * has- method, because an empty list and an absent field are the same thing.
     */
    public interface MaterialDetailOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasPositionId();

        int getPositionId();

        boolean hasAdId();

        long getAdId();

        boolean hasAdStyle();

        int getAdStyle();

        boolean hasTitle();

        String getTitle();

        boolean hasAdUtilDescription();

        String getAdUtilDescription();

        /**
         * Returns every media URL in wire order. This is empty, never null, when none were set or
         * parsed.
         */
        List<String>
        getMediaUrlList();

        int getMediaUrlCount();

        String getMediaUrl(int index);

        /**
         * 合作方
         */
        boolean hasPartener();

        /**
         * 合作方
         */
        int getPartener();

        boolean hasSubPartener();

        int getSubPartener();

        boolean hasIndex();

        int getIndex();

        boolean hasAdvertiserName();

        String getAdvertiserName();

        boolean hasAdvertiserIcon();

        String getAdvertiserIcon();

        boolean hasCreativeId();

        long getCreativeId();

        boolean hasAdSource();

        String getAdSource();

        /**
         * 第三方广告id
         */
        boolean hasThirdAdId();

        /**
         * 第三方广告id
         */
        String getThirdAdId();

        boolean hasVideoUrl();

        String getVideoUrl();

        /**
         * 按钮文案
         */
        boolean hasBtnTxt();

        /**
         * 按钮文案
         */
        String getBtnTxt();
    }

    /**
     * Immutable detail of one ad item: three required numbers (positionId, adId, adStyle), a
     * repeated list of media URLs and twelve optional fields. Its presence bits are laid out
     * differently from its builder's, because the list has no presence bit here.
     */
    public static final class MaterialDetail extends
            GeneratedMessageLite implements
            MaterialDetailOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Shared empty instance. It is not initialized, because none of its three required bits
         * are set.
         */
        private static final MaterialDetail DEFAULT_INSTANCE = new MaterialDetail(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private MaterialDetail(Builder builder) {
            super(builder);
        }

        private MaterialDetail(boolean noInit) {
        }

        public static MaterialDetail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public MaterialDetail getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Fifteen presence bits: 0x1 positionId, 0x2 adId, 0x4 adStyle, 0x8 title, 0x10
         * adUtilDescription, then 0x20 partener through 0x4000 btnTxt. The builder inserts a list
         * bit at 0x20 and shifts the rest up by one place.
         */
        private int bitField0_;
        public static final int POSITION_ID_FIELD_NUMBER = 1;
        private int positionId_;

        @Override
        public boolean hasPositionId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getPositionId() {
            return positionId_;
        }

        public static final int AD_ID_FIELD_NUMBER = 2;
        private long adId_;

        @Override
        public boolean hasAdId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public long getAdId() {
            return adId_;
        }

        public static final int AD_STYLE_FIELD_NUMBER = 3;
        private int adStyle_;

        @Override
        public boolean hasAdStyle() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public int getAdStyle() {
            return adStyle_;
        }

        public static final int TITLE_FIELD_NUMBER = 4;
        /**
         * String or ByteString, converted lazily by getTitle and getTitleBytes. Absent reads as
         * "".
         */
        private Object title_;

        @Override
        public boolean hasTitle() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Caches the text only if the bytes are valid UTF-8, so an undecodable title is re-encoded
         * from its original bytes.
         */
        @Override
        public String getTitle() {
            Object ref = title_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    title_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes once for the size and write passes, replacing the cached String with bytes.
         */
        private ByteString
        getTitleBytes() {
            Object ref = title_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                title_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int AD_UTIL_DESCRIPTION_FIELD_NUMBER = 5;
        private Object adUtilDescription_;

        @Override
        public boolean hasAdUtilDescription() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Same lazy decoding with the UTF-8 guard as getTitle.
         */
        @Override
        public String getAdUtilDescription() {
            Object ref = adUtilDescription_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    adUtilDescription_ = s;
                }
                return s;
            }
        }

        private ByteString
        getAdUtilDescriptionBytes() {
            Object ref = adUtilDescription_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                adUtilDescription_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MEDIA_URL_FIELD_NUMBER = 6;
        /**
         * Holds the repeated URLs. After buildPartial this is either the library's EMPTY list or
         * the builder's list wrapped as unmodifiable. Each element can sit as text or bytes inside
         * the lazy list.
         */
        private LazyStringList mediaUrl_;

        /**
         * Hands out the stored list itself rather than a copy. Its wrapper, not this method, is
         * what prevents changes.
         */
        @Override
        public List<String>
        getMediaUrlList() {
            return mediaUrl_;
        }

        @Override
        public int getMediaUrlCount() {
            return mediaUrl_.size();
        }

        /**
         * The index must be between 0 and getMediaUrlCount() - 1. Anything else raises the list's
         * IndexOutOfBoundsException.
         */
        @Override
        public String getMediaUrl(int index) {
            return mediaUrl_.get(index);
        }

        public static final int PARTENER_FIELD_NUMBER = 7;
        /**
         * Bit 0x20 in the message but 0x40 in the builder. buildPartial remaps it.
         */
        private int partener_;

        @Override
        public boolean hasPartener() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public int getPartener() {
            return partener_;
        }

        public static final int SUB_PARTENER_FIELD_NUMBER = 8;
        private int subPartener_;

        @Override
        public boolean hasSubPartener() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public int getSubPartener() {
            return subPartener_;
        }

        public static final int INDEX_FIELD_NUMBER = 9;
        /**
         * Optional int32, field 9. Tested by bit 0x80 here and by 0x100 in the builder.
         */
        private int index_;

        @Override
        public boolean hasIndex() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public int getIndex() {
            return index_;
        }

        public static final int ADVERTISER_NAME_FIELD_NUMBER = 10;
        private Object advertiserName_;

        @Override
        public boolean hasAdvertiserName() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * Lazy decode with the UTF-8 guard. Absent reads as "".
         */
        @Override
        public String getAdvertiserName() {
            Object ref = advertiserName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    advertiserName_ = s;
                }
                return s;
            }
        }

        private ByteString
        getAdvertiserNameBytes() {
            Object ref = advertiserName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                advertiserName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ADVERTISER_ICON_FIELD_NUMBER = 11;
        private Object advertiserIcon_;

        @Override
        public boolean hasAdvertiserIcon() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * Same lazy decoding with the UTF-8 guard as the other string fields.
         */
        @Override
        public String getAdvertiserIcon() {
            Object ref = advertiserIcon_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    advertiserIcon_ = s;
                }
                return s;
            }
        }

        private ByteString
        getAdvertiserIconBytes() {
            Object ref = advertiserIcon_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                advertiserIcon_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CREATIVE_ID_FIELD_NUMBER = 12;
        /**
         * Optional int64, field 12. A negative id takes ten varint bytes after the tag.
         */
        private long creativeId_;

        @Override
        public boolean hasCreativeId() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        @Override
        public long getCreativeId() {
            return creativeId_;
        }

        public static final int AD_SOURCE_FIELD_NUMBER = 13;
        private Object adSource_;

        @Override
        public boolean hasAdSource() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * Lazy decode. Invalid UTF-8 stays as the original bytes.
         */
        @Override
        public String getAdSource() {
            Object ref = adSource_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    adSource_ = s;
                }
                return s;
            }
        }

        private ByteString
        getAdSourceBytes() {
            Object ref = adSource_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                adSource_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int THIRD_AD_ID_FIELD_NUMBER = 14;
        private Object thirdAdId_;

        @Override
        public boolean hasThirdAdId() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * Lazy decode with the UTF-8 guard. Absent reads as "".
         */
        @Override
        public String getThirdAdId() {
            Object ref = thirdAdId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    thirdAdId_ = s;
                }
                return s;
            }
        }

        private ByteString
        getThirdAdIdBytes() {
            Object ref = thirdAdId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                thirdAdId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int VIDEO_URL_FIELD_NUMBER = 15;
        private Object videoUrl_;

        @Override
        public boolean hasVideoUrl() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * Same lazy decoding as the other string getters.
         */
        @Override
        public String getVideoUrl() {
            Object ref = videoUrl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    videoUrl_ = s;
                }
                return s;
            }
        }

        private ByteString
        getVideoUrlBytes() {
            Object ref = videoUrl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                videoUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int BTN_TXT_FIELD_NUMBER = 16;
        /**
         * Field 16, the highest number here. Its tag does not fit in one byte, so computeBytesSize
         * counts two tag bytes for it.
         */
        private Object btnTxt_;

        @Override
        public boolean hasBtnTxt() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        /**
         * Lazy decode with the UTF-8 guard. Tested by bit 0x4000 here and by 0x8000 in the
         * builder.
         */
        @Override
        public String getBtnTxt() {
            Object ref = btnTxt_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    btnTxt_ = s;
                }
                return s;
            }
        }

        private ByteString
        getBtnTxtBytes() {
            Object ref = btnTxt_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                btnTxt_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Defaults for the empty instance, including the library's shared EMPTY list for media
         * URLs.
         */
        private void initFields() {
            positionId_ = 0;
            adId_ = 0L;
            adStyle_ = 0;
            title_ = "";
            adUtilDescription_ = "";
            mediaUrl_ = LazyStringArrayList.EMPTY;
            partener_ = 0;
            subPartener_ = 0;
            index_ = 0;
            advertiserName_ = "";
            advertiserIcon_ = "";
            creativeId_ = 0L;
            adSource_ = "";
            thirdAdId_ = "";
            videoUrl_ = "";
            btnTxt_ = "";
        }

        /**
         * -1 unknown, 0 incomplete, 1 complete.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Only positionId, adId and adStyle are required; the list and the other twelve fields are
         * optional. Example: a detail with positionId and adId but no adStyle returns false,
         * caches 0, and makes a RequestMaterial holding it fail too.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasPositionId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAdId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAdStyle()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in number order, with the media URLs placed between fields 5 and 7. The
         * size call at the top caches the size and the encoded string bytes before writing starts.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, positionId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, adId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, adStyle_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getTitleBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getAdUtilDescriptionBytes());
            }
            // Each URL goes out as its own field 6 entry in list order, so the receiver sees them
            // as one repeated field. An empty list writes nothing.
            for (int i = 0; i < mediaUrl_.size(); i++) {
                output.writeBytes(6, mediaUrl_.getByteString(i));
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(7, partener_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(8, subPartener_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(9, index_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(10, getAdvertiserNameBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBytes(11, getAdvertiserIconBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeInt64(12, creativeId_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeBytes(13, getAdSourceBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeBytes(14, getThirdAdIdBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeBytes(15, getVideoUrlBytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeBytes(16, getBtnTxtBytes());
            }
        }

        private int memoizedSerializedSize = -1;

        /**
         * Adds every present field plus the whole media URL list. Example: positionId 1, adId 2
         * and adStyle 3 (2 bytes each) with URLs "a" and "bc" (7 bytes) give 13.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, positionId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt64Size(2, adId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(3, adStyle_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getTitleBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getAdUtilDescriptionBytes());
            }
            {
                // Example: URLs "a" and "bc" cost (1 length + 1) + (1 length + 2) = 5 bytes of
                // data before tags.
                int dataSize = 0;
                for (int i = 0; i < mediaUrl_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(mediaUrl_.getByteString(i));
                }
                size += dataSize;
                // Adds one tag byte per URL, because tag 50 for field 6 is below 128. Two URLs add
                // 2, making 7 for the list.
                size += 1 * getMediaUrlList().size();
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(7, partener_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeInt32Size(8, subPartener_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeInt32Size(9, index_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeBytesSize(10, getAdvertiserNameBytes());
            }

            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeBytesSize(11, getAdvertiserIconBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeInt64Size(12, creativeId_);
            }

            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeBytesSize(13, getAdSourceBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeBytesSize(14, getThirdAdIdBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeBytesSize(15, getVideoUrlBytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += CodedOutputStream
                        .computeBytesSize(16, getBtnTxtBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses one detail. Fails with InvalidProtocolBufferException if positionId, adId or
         * adStyle is missing.
         */
        public static MaterialDetail parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static MaterialDetail parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static MaterialDetail parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static MaterialDetail parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static MaterialDetail parseFrom(
                InputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static MaterialDetail parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Reads one length-prefixed detail. Returns null when the stream has nothing further.
         */
        public static MaterialDetail parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static MaterialDetail parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static MaterialDetail parseFrom(
                CodedInputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static MaterialDetail parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(MaterialDetail prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder for the detail. It owns a mutable copy of the media URL list only after the
         * first change, tracked by bit 0x20.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MaterialDetail, Builder> implements
                MaterialDetailOrBuilder {
            /**
             * Sixteen bits: 0x1 to 0x10 as in the message, 0x20 meaning "mediaUrl_ is this
             * builder's own copy", then 0x40 partener up to 0x8000 btnTxt.
             */
            private int bitField0_;
            private int positionId_;
            private long adId_;
            private int adStyle_;
            private int partener_;
            private int subPartener_;
            private int index_;
            private long creativeId_;
            private Object title_ = "";
            private Object adUtilDescription_ = "";
            /**
             * Starts on the shared EMPTY list. It must never be changed in place, which is why
             * every mutation goes through ensureMediaUrlIsMutable.
             */
            private LazyStringList mediaUrl_ = LazyStringArrayList.EMPTY;
            private Object advertiserName_ = "";
            private Object advertiserIcon_ = "";
            private Object adSource_ = "";
            private Object thirdAdId_ = "";
            private Object videoUrl_ = "";
            private Object btnTxt_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            // Like build(), but reports a missing required field as a parse error
            private MaterialDetail buildParsed() throws InvalidProtocolBufferException {
                // Reports a detail missing any of its three required numbers as a parse error.
                MaterialDetail result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            // Copies a shared media url list before it is changed
            private void ensureMediaUrlIsMutable() {
                // Bit 0x20 clear means the list may be shared, with the EMPTY list, another
                // builder, or a built message. Example: a fresh builder adding "a" copies EMPTY
                // into a new list, sets the bit, and later adds go into that copy directly.
                if ((bitField0_ & 0x00000020) != 0x00000020) {
                    mediaUrl_ = new LazyStringArrayList(mediaUrl_);
                    bitField0_ |= 0x00000020;
                }
            }

            /**
             * Puts the list back to EMPTY and clears bit 0x20, so the next addition copies again
             * rather than writing into EMPTY.
             */
            @Override
            public Builder clear() {
                super.clear();
                positionId_ = 0;
                bitField0_ &= ~0x00000001;
                adId_ = 0L;
                bitField0_ &= ~0x00000002;
                adStyle_ = 0;
                bitField0_ &= ~0x00000004;
                title_ = "";
                bitField0_ &= ~0x00000008;
                adUtilDescription_ = "";
                bitField0_ &= ~0x00000010;
                mediaUrl_ = LazyStringArrayList.EMPTY;
                bitField0_ &= ~0x00000020;
                partener_ = 0;
                bitField0_ &= ~0x00000040;
                subPartener_ = 0;
                bitField0_ &= ~0x00000080;
                index_ = 0;
                bitField0_ &= ~0x00000100;
                advertiserName_ = "";
                bitField0_ &= ~0x00000200;
                advertiserIcon_ = "";
                bitField0_ &= ~0x00000400;
                creativeId_ = 0L;
                bitField0_ &= ~0x00000800;
                adSource_ = "";
                bitField0_ &= ~0x00001000;
                thirdAdId_ = "";
                bitField0_ &= ~0x00002000;
                videoUrl_ = "";
                bitField0_ &= ~0x00004000;
                btnTxt_ = "";
                // Clears btnTxt's builder bit 0x8000, which maps to message bit 0x4000.
                bitField0_ &= ~0x00008000;
                return this;
            }

            /**
             * buildPartial hands the current list to the temporary message and clears bit 0x20.
             * The clone and this builder therefore both copy before their next change.
             */
            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public MaterialDetail getDefaultInstanceForType() {
                return MaterialDetail.getDefaultInstance();
            }

            /**
             * Throws the unchecked uninitialized-message exception when positionId, adId or
             * adStyle is missing.
             */
            @Override
            public MaterialDetail build() {
                MaterialDetail result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies values and remaps presence bits: builder bits 0x1 to 0x10 keep their place,
             * and builder bits 0x40 to 0x8000 each move down one position in the message, because
             * the message has no list bit.
             */
            @Override
            public MaterialDetail buildPartial() {
                MaterialDetail result = new MaterialDetail(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.positionId_ = positionId_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.adId_ = adId_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.adStyle_ = adStyle_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.title_ = title_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.adUtilDescription_ = adUtilDescription_;
                // Reads the live bitField0_, not the snapshot, because it changes the builder. An
                // owned list is wrapped as unmodifiable and the bit is cleared, so the next
                // builder change copies rather than altering the list the message now holds.
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    mediaUrl_ = new UnmodifiableLazyStringList(mediaUrl_);
                    bitField0_ &= ~0x00000020;
                }
                result.mediaUrl_ = mediaUrl_;
                // Example of the remap: builder bit 0x40 for partener becomes message bit 0x20,
                // which is what hasPartener tests.
                if (((fromBitField0_ & 0x00000040) == 0x00000040)) {
                    toBitField0_ |= 0x00000020;
                }
                result.partener_ = partener_;
                if (((fromBitField0_ & 0x00000080) == 0x00000080)) {
                    toBitField0_ |= 0x00000040;
                }
                result.subPartener_ = subPartener_;
                if (((fromBitField0_ & 0x00000100) == 0x00000100)) {
                    toBitField0_ |= 0x00000080;
                }
                result.index_ = index_;
                if (((fromBitField0_ & 0x00000200) == 0x00000200)) {
                    toBitField0_ |= 0x00000100;
                }
                result.advertiserName_ = advertiserName_;
                if (((fromBitField0_ & 0x00000400) == 0x00000400)) {
                    toBitField0_ |= 0x00000200;
                }
                result.advertiserIcon_ = advertiserIcon_;
                if (((fromBitField0_ & 0x00000800) == 0x00000800)) {
                    toBitField0_ |= 0x00000400;
                }
                result.creativeId_ = creativeId_;
                if (((fromBitField0_ & 0x00001000) == 0x00001000)) {
                    toBitField0_ |= 0x00000800;
                }
                result.adSource_ = adSource_;
                if (((fromBitField0_ & 0x00002000) == 0x00002000)) {
                    toBitField0_ |= 0x00001000;
                }
                result.thirdAdId_ = thirdAdId_;
                if (((fromBitField0_ & 0x00004000) == 0x00004000)) {
                    toBitField0_ |= 0x00002000;
                }
                result.videoUrl_ = videoUrl_;
                if (((fromBitField0_ & 0x00008000) == 0x00008000)) {
                    toBitField0_ |= 0x00004000;
                }
                result.btnTxt_ = btnTxt_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            /**
             * Present scalar and string fields overwrite. Media URLs are appended after the
             * builder's own, in other's order. Example: builder [a] merged with other [b, c] gives
             * [a, b, c].
             */
            @Override
            public Builder mergeFrom(MaterialDetail other) {
                if (other == MaterialDetail.getDefaultInstance()) {
                    return this;
                }
                if (other.hasPositionId()) {
                    setPositionId(other.getPositionId());
                }
                if (other.hasAdId()) {
                    setAdId(other.getAdId());
                }
                if (other.hasAdStyle()) {
                    setAdStyle(other.getAdStyle());
                }
                if (other.hasTitle()) {
                    setTitle(other.getTitle());
                }
                if (other.hasAdUtilDescription()) {
                    setAdUtilDescription(other.getAdUtilDescription());
                }
                if (!other.mediaUrl_.isEmpty()) {
                    // With nothing to keep, the builder takes other's list by reference and clears
                    // bit 0x20, so its first change will copy that list instead of editing it.
                    if (mediaUrl_.isEmpty()) {
                        mediaUrl_ = other.mediaUrl_;
                        bitField0_ &= ~0x00000020;
                    } else {
                        // Makes sure the list is the builder's own before appending, since it may
                        // still be shared with a message.
                        ensureMediaUrlIsMutable();
                        mediaUrl_.addAll(other.mediaUrl_);
                    }
                }
                if (other.hasPartener()) {
                    setPartener(other.getPartener());
                }
                if (other.hasSubPartener()) {
                    setSubPartener(other.getSubPartener());
                }
                if (other.hasIndex()) {
                    setIndex(other.getIndex());
                }
                if (other.hasAdvertiserName()) {
                    setAdvertiserName(other.getAdvertiserName());
                }
                if (other.hasAdvertiserIcon()) {
                    setAdvertiserIcon(other.getAdvertiserIcon());
                }
                if (other.hasCreativeId()) {
                    setCreativeId(other.getCreativeId());
                }
                if (other.hasAdSource()) {
                    setAdSource(other.getAdSource());
                }
                if (other.hasThirdAdId()) {
                    setThirdAdId(other.getThirdAdId());
                }
                if (other.hasVideoUrl()) {
                    setVideoUrl(other.getVideoUrl());
                }
                if (other.hasBtnTxt()) {
                    setBtnTxt(other.getBtnTxt());
                }
                return this;
            }

            /**
             * True once all three required bits are set, whatever the list and optional fields
             * hold.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasPositionId()) {
                    return false;
                }
                if (!hasAdId()) {
                    return false;
                }
                if (!hasAdStyle()) {
                    return false;
                }
                return true;
            }

            /**
             * Tag loop for the detail. Each field 6 entry appends one URL in wire order, other
             * fields keep their last value, and unknown tags are skipped.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // 8 is field 1 as a varint.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            positionId_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            adId_ = input.readInt64();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            adStyle_ = input.readInt32();
                            break;
                        }
                        // 34 is field 4 (4 << 3 | 2), the title, kept as raw bytes.
                        case 34: {
                            bitField0_ |= 0x00000008;
                            title_ = input.readBytes();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            adUtilDescription_ = input.readBytes();
                            break;
                        }
                        // 50 is field 6, length-delimited. The list is made the builder's own
                        // before each append, and the URL is stored as bytes.
                        case 50: {
                            ensureMediaUrlIsMutable();
                            mediaUrl_.add(input.readBytes());
                            break;
                        }
                        // 56 is field 7 as a varint, setting builder bit 0x40.
                        case 56: {
                            bitField0_ |= 0x00000040;
                            partener_ = input.readInt32();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000080;
                            subPartener_ = input.readInt32();
                            break;
                        }
                        // 72 is field 9, setting builder bit 0x100, which buildPartial turns into
                        // message bit 0x80.
                        case 72: {
                            bitField0_ |= 0x00000100;
                            index_ = input.readInt32();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000200;
                            advertiserName_ = input.readBytes();
                            break;
                        }
                        case 90: {
                            bitField0_ |= 0x00000400;
                            advertiserIcon_ = input.readBytes();
                            break;
                        }
                        // 96 is field 12 as a varint, read as a 64-bit value.
                        case 96: {
                            bitField0_ |= 0x00000800;
                            creativeId_ = input.readInt64();
                            break;
                        }
                        case 106: {
                            bitField0_ |= 0x00001000;
                            adSource_ = input.readBytes();
                            break;
                        }
                        case 114: {
                            bitField0_ |= 0x00002000;
                            thirdAdId_ = input.readBytes();
                            break;
                        }
                        case 122: {
                            bitField0_ |= 0x00004000;
                            videoUrl_ = input.readBytes();
                            break;
                        }
                        // 130 is field 16, length-delimited (16 << 3 | 2). readTag returns the
                        // full value even though it took two bytes on the wire.
                        case 130: {
                            bitField0_ |= 0x00008000;
                            btnTxt_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasPositionId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public int getPositionId() {
                return positionId_;
            }

            /**
             * Required. The bit makes 0 count as a real position.
             */
            public Builder setPositionId(int value) {
                bitField0_ |= 0x00000001;
                positionId_ = value;
                return this;
            }

            public Builder clearPositionId() {
                bitField0_ &= ~0x00000001;
                positionId_ = 0;
                return this;
            }

            @Override
            public boolean hasAdId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public long getAdId() {
                return adId_;
            }

            /**
             * Required 64-bit id. Setting it to 0 still counts as present.
             */
            public Builder setAdId(long value) {
                bitField0_ |= 0x00000002;
                adId_ = value;
                return this;
            }

            public Builder clearAdId() {
                bitField0_ &= ~0x00000002;
                adId_ = 0L;
                return this;
            }

            @Override
            public boolean hasAdStyle() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public int getAdStyle() {
                return adStyle_;
            }

            /**
             * Required. The last of the three checks in isInitialized.
             */
            public Builder setAdStyle(int value) {
                bitField0_ |= 0x00000004;
                adStyle_ = value;
                return this;
            }

            public Builder clearAdStyle() {
                bitField0_ &= ~0x00000004;
                adStyle_ = 0;
                return this;
            }

            @Override
            public boolean hasTitle() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * Decodes and caches the text unconditionally in the builder.
             */
            @Override
            public String getTitle() {
                Object ref = title_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    title_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Rejects null before any state changes.
             */
            public Builder setTitle(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000008;
                title_ = value;
                return this;
            }

            public Builder clearTitle() {
                bitField0_ &= ~0x00000008;
                title_ = getDefaultInstance().getTitle();
                return this;
            }

            @Override
            public boolean hasAdUtilDescription() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public String getAdUtilDescription() {
                Object ref = adUtilDescription_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    adUtilDescription_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setAdUtilDescription(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000010;
                adUtilDescription_ = value;
                return this;
            }

            public Builder clearAdUtilDescription() {
                bitField0_ &= ~0x00000010;
                adUtilDescription_ = getDefaultInstance().getAdUtilDescription();
                return this;
            }

            /**
             * Returns a read-only view of the list held at this moment. If a later change first
             * copies the list, the view keeps showing the old list, not the new one.
             */
            @Override
            public List<String>
            getMediaUrlList() {
                return Collections.unmodifiableList(mediaUrl_);
            }

            @Override
            public int getMediaUrlCount() {
                return mediaUrl_.size();
            }

            @Override
            public String getMediaUrl(int index) {
                return mediaUrl_.get(index);
            }

            /**
             * The index must already exist in the list. The list is made the builder's own first,
             * so a shared list is never changed in place.
             */
            public Builder setMediaUrl(
                    int index, String value) {
                Objects.requireNonNull(value);
                ensureMediaUrlIsMutable();
                mediaUrl_.set(index, value);
                return this;
            }

            /**
             * Null is rejected before the copy, so a failed call leaves the list and its ownership
             * bit untouched.
             */
            public Builder addMediaUrl(
                    String value) {
                Objects.requireNonNull(value);
                ensureMediaUrlIsMutable();
                mediaUrl_.add(value);
                return this;
            }

            /**
             * Copies the list if it is shared, then lets the library helper append every value, so
             * the added URLs land after the existing ones in iteration order.
             */
            public Builder addAllMediaUrl(
                    Iterable<String> values) {
                ensureMediaUrlIsMutable();
                AbstractMessageLite.Builder.addAll(values, mediaUrl_);
                return this;
            }

            /**
             * Points back to the shared EMPTY list instead of emptying the current one, which may
             * still belong to a built message.
             */
            public Builder clearMediaUrl() {
                mediaUrl_ = LazyStringArrayList.EMPTY;
                bitField0_ &= ~0x00000020;
                return this;
            }

            @Override
            public boolean hasPartener() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            @Override
            public int getPartener() {
                return partener_;
            }

            /**
             * Uses builder bit 0x40. The message reports the same field through bit 0x20.
             */
            public Builder setPartener(int value) {
                bitField0_ |= 0x00000040;
                partener_ = value;
                return this;
            }

            public Builder clearPartener() {
                bitField0_ &= ~0x00000040;
                partener_ = 0;
                return this;
            }

            @Override
            public boolean hasSubPartener() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            @Override
            public int getSubPartener() {
                return subPartener_;
            }

            public Builder setSubPartener(int value) {
                bitField0_ |= 0x00000080;
                subPartener_ = value;
                return this;
            }

            public Builder clearSubPartener() {
                bitField0_ &= ~0x00000080;
                subPartener_ = 0;
                return this;
            }

            @Override
            public boolean hasIndex() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            @Override
            public int getIndex() {
                return index_;
            }

            /**
             * Builder bit 0x100, remapped to message bit 0x80 by buildPartial.
             */
            public Builder setIndex(int value) {
                bitField0_ |= 0x00000100;
                index_ = value;
                return this;
            }

            public Builder clearIndex() {
                bitField0_ &= ~0x00000100;
                index_ = 0;
                return this;
            }

            @Override
            public boolean hasAdvertiserName() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            @Override
            public String getAdvertiserName() {
                Object ref = advertiserName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    advertiserName_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Null is rejected first. The bit is 0x200 here and 0x100 in the message.
             */
            public Builder setAdvertiserName(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000200;
                advertiserName_ = value;
                return this;
            }

            public Builder clearAdvertiserName() {
                bitField0_ &= ~0x00000200;
                advertiserName_ = getDefaultInstance().getAdvertiserName();
                return this;
            }

            @Override
            public boolean hasAdvertiserIcon() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            @Override
            public String getAdvertiserIcon() {
                Object ref = advertiserIcon_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    advertiserIcon_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setAdvertiserIcon(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000400;
                advertiserIcon_ = value;
                return this;
            }

            public Builder clearAdvertiserIcon() {
                bitField0_ &= ~0x00000400;
                advertiserIcon_ = getDefaultInstance().getAdvertiserIcon();
                return this;
            }

            @Override
            public boolean hasCreativeId() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            @Override
            public long getCreativeId() {
                return creativeId_;
            }

            /**
             * Builder bit 0x800, remapped to 0x400 in the message.
             */
            public Builder setCreativeId(long value) {
                bitField0_ |= 0x00000800;
                creativeId_ = value;
                return this;
            }

            public Builder clearCreativeId() {
                bitField0_ &= ~0x00000800;
                creativeId_ = 0L;
                return this;
            }

            @Override
            public boolean hasAdSource() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            @Override
            public String getAdSource() {
                Object ref = adSource_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    adSource_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Null is rejected. The bit is 0x1000 here and 0x800 in the message.
             */
            public Builder setAdSource(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00001000;
                adSource_ = value;
                return this;
            }

            public Builder clearAdSource() {
                bitField0_ &= ~0x00001000;
                adSource_ = getDefaultInstance().getAdSource();
                return this;
            }

            @Override
            public boolean hasThirdAdId() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            @Override
            public String getThirdAdId() {
                Object ref = thirdAdId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    thirdAdId_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Null is rejected. The bit is 0x2000 here and 0x1000 in the message.
             */
            public Builder setThirdAdId(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00002000;
                thirdAdId_ = value;
                return this;
            }

            public Builder clearThirdAdId() {
                bitField0_ &= ~0x00002000;
                thirdAdId_ = getDefaultInstance().getThirdAdId();
                return this;
            }

            @Override
            public boolean hasVideoUrl() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            @Override
            public String getVideoUrl() {
                Object ref = videoUrl_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    videoUrl_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Null is rejected. The bit is 0x4000 here and 0x2000 in the message.
             */
            public Builder setVideoUrl(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00004000;
                videoUrl_ = value;
                return this;
            }

            public Builder clearVideoUrl() {
                bitField0_ &= ~0x00004000;
                videoUrl_ = getDefaultInstance().getVideoUrl();
                return this;
            }

            @Override
            public boolean hasBtnTxt() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }

            @Override
            public String getBtnTxt() {
                Object ref = btnTxt_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    btnTxt_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Null is rejected. The bit is 0x8000 here, and buildPartial turns it into message bit
             * 0x4000 for field 16.
             */
            public Builder setBtnTxt(
                    String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00008000;
                btnTxt_ = value;
                return this;
            }

            public Builder clearBtnTxt() {
                bitField0_ &= ~0x00008000;
                btnTxt_ = getDefaultInstance().getBtnTxt();
                return this;
            }
        }
    }

    /**
     * Read view of the configuration shared by the message and its builder. It holds one optional
     * integer.
     */
    public interface MaterialConfigOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasSocketTimeOut();

        int getSocketTimeOut();
    }

    /**
     * Optional configuration nested in ResponseMaterial as field 5. It has no required fields, so
     * any instance, even an empty one, counts as initialized.
     */
    public static final class MaterialConfig extends
            GeneratedMessageLite implements
            MaterialConfigOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final MaterialConfig DEFAULT_INSTANCE = new MaterialConfig(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private MaterialConfig(Builder builder) {
            super(builder);
        }

        private MaterialConfig(boolean noInit) {
        }

        public static MaterialConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public MaterialConfig getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int SOCKET_TIME_OUT_FIELD_NUMBER = 1;
        /**
         * Optional int32, sent as a varint. No unit or range is enforced here.
         */
        private int socketTimeOut_;

        @Override
        public boolean hasSocketTimeOut() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getSocketTimeOut() {
            return socketTimeOut_;
        }

        /**
         * Sets the default instance's value to 0 with its bit clear, so hasSocketTimeOut is false
         * on it.
         */
        private void initFields() {
            socketTimeOut_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Nothing is required, so the first call caches 1 and every later call returns true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes field 1 only when present. An empty configuration writes no bytes, yet its length
         * prefix still appears in the enclosing response.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, socketTimeOut_);
            }
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: socketTimeOut 3000 costs 1 tag byte + 2 varint bytes = 3. Unset gives 0, which
         * is still cached because only -1 means "not computed".
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, socketTimeOut_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Can only fail on malformed bytes, since there is no required field for buildParsed to
         * reject.
         */
        public static MaterialConfig parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static MaterialConfig parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static MaterialConfig parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static MaterialConfig parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static MaterialConfig parseFrom(
                InputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static MaterialConfig parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Reads one length-prefixed configuration. Returns null at the end of the stream.
         */
        public static MaterialConfig parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static MaterialConfig parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static MaterialConfig parseFrom(
                CodedInputStream input)
                throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static MaterialConfig parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(MaterialConfig prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder for the configuration, with one value and one presence bit mapped directly onto
         * the message.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MaterialConfig, Builder> implements
                MaterialConfigOrBuilder {
            private int bitField0_;
            private int socketTimeOut_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            // Like build(), but reports a missing required field as a parse error
            private MaterialConfig buildParsed() throws InvalidProtocolBufferException {
                // Kept for symmetry with the other builders. isInitialized is always true here, so
                // only a malformed stream makes parsing fail.
                MaterialConfig result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Resets the value to 0 and clears the bit, so the built message encodes to zero
             * bytes.
             */
            @Override
            public Builder clear() {
                super.clear();
                socketTimeOut_ = 0;
                bitField0_ &= ~0x00000001;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public MaterialConfig getDefaultInstanceForType() {
                return MaterialConfig.getDefaultInstance();
            }

            @Override
            public MaterialConfig build() {
                MaterialConfig result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the single value and bit. No check is needed, because nothing is required.
             */
            @Override
            public MaterialConfig buildPartial() {
                MaterialConfig result = new MaterialConfig(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.socketTimeOut_ = socketTimeOut_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            /**
             * Takes other's value only when other has it. The shared default instance is skipped
             * by identity.
             */
            @Override
            public Builder mergeFrom(MaterialConfig other) {
                if (other == MaterialConfig.getDefaultInstance()) {
                    return this;
                }
                if (other.hasSocketTimeOut()) {
                    setSocketTimeOut(other.getSocketTimeOut());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Reads field 1 and skips any other tag until the input or the enclosing length limit
             * ends.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // 8 is field 1 as a varint. Repeated occurrences keep the last value.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            socketTimeOut_ = input.readInt32();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasSocketTimeOut() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public int getSocketTimeOut() {
                return socketTimeOut_;
            }

            /**
             * Any int is accepted. A negative timeout would be written as a ten-byte varint after
             * the tag.
             */
            public Builder setSocketTimeOut(int value) {
                bitField0_ |= 0x00000001;
                socketTimeOut_ = value;
                return this;
            }

            /**
             * Clears the bit and the value, leaving field 1 out of the encoding.
             */
            public Builder clearSocketTimeOut() {
                bitField0_ &= ~0x00000001;
                socketTimeOut_ = 0;
                return this;
            }
        }
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
