package com.dradenix.weather.bean.protobuf;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Wire format of the weather detail endpoint (BaseUpdater, parsed by WeatherParser), protobuf
 * lite messages for protobuf-java 2.5.0. Times are milliseconds. The messages, in proto2 syntax:
 * <pre>
 *   message Weather {
 *     repeated Detail detail = 1;
 *     repeated string domain = 2;
 *     optional int64 updatetime = 3;
 *   }
 *   message Detail {
 *     optional int32 retry = 1;
 *     optional int64 cityId = 2;
 *     optional string cityName = 3;
 *     optional string cityBriefName = 4;
 *     optional int32 timeZone = 5;
 *     optional int64 timeStamp = 6;
 *     optional int32 hasShort = 7;
 *     optional int32 country = 8;
 *     optional double lat = 9;
 *     optional double lon = 10;
 *     optional string weatherShare = 11;
 *     optional Condition condition = 12;
 *     optional ForecastDayList forecastDay = 13;
 *     optional ForecastHourList forecastHour = 14;
 *     optional IndexList index = 15;
 *     optional AlertList alert = 16;
 *     optional Aqi aqi = 17;
 *     optional Voice voice = 18;
 *     optional Avatar avatar = 19;
 *   }
 *   message Condition {
 *     optional int32 icon = 1;
 *     optional int32 temperature = 2;
 *     optional string condition = 3;
 *     optional int32 conditionId = 4;
 *     optional int32 humidity = 5;
 *     optional int32 pressure = 6;
 *     optional string windDir = 7;
 *     optional int32 windLevel = 8;
 *     optional double windSpeeds = 9;
 *     optional string uvi = 10;
 *     optional int32 realFeel = 11;
 *     optional int64 sunRise = 12;
 *     optional int64 sunSet = 13;
 *     optional string tips = 14;
 *     optional int32 warnId = 15;
 *     optional string warnTitle = 16;
 *     optional string warnDesc = 17;
 *     optional int32 comfortId = 18;
 *     optional int32 specialWeather = 19;
 *     optional int64 updatetime = 20;
 *   }
 *   message ForecastDayList {
 *     optional int64 updatetime = 1;
 *     repeated ForecastDay day = 2;
 *   }
 *   message ForecastDay {
 *     optional int32 iconDay = 1;
 *     optional int32 iconNight = 2;
 *     optional string conditionDay = 3;
 *     optional string conditionNight = 4;
 *     optional int32 temperatureHigh = 5;
 *     optional int32 temperatureLow = 6;
 *     optional string windLevelDay = 7;
 *     optional string windLevelNight = 8;
 *     optional string windDirDay = 9;
 *     optional string windDirNight = 10;
 *     optional int64 sunRise = 11;
 *     optional int64 sunSet = 12;
 *     optional int64 predictDate = 13;
 *     optional int32 windSpeedDay = 14;
 *     optional int32 windSpeedNight = 15;
 *     optional string limitTail = 16;
 *     optional int32 limitType = 17;
 *     optional string limitNumber = 18;
 *     optional string windLevelDesc = 19;
 *     optional string windDirDesc = 20;
 *     optional double windSpeedDays = 21;
 *     optional double windSpeedNights = 22;
 *     optional string lunarDate = 23;
 *     optional string aqiDescription = 24;
 *     optional int32 aqiLevel = 25;
 *     optional int32 aqiValue = 26;
 *     optional string aqiBriefDescription = 27;
 *   }
 *   message ForecastHourList {
 *     optional int64 updatetime = 1;
 *     optional int32 hasAqi = 2;
 *     repeated ForecastHour hour = 3;
 *   }
 *   message ForecastHour {
 *     optional int64 predictTime = 1;
 *     optional int32 temperature = 2;
 *     optional int32 icon = 3;
 *     optional string condition = 4;
 *     optional string windDir = 5;
 *     optional int32 windLevel = 6;
 *     optional float windSpeed = 7;
 *     optional int32 aqiLevel = 8;
 *     optional int32 aqiValue = 9;
 *     optional string aqiDesc = 10;
 *   }
 *   message IndexList {
 *     repeated Index index = 1;
 *   }
 *   message Index {
 *     optional int64 id = 1;
 *     optional int32 code = 2;
 *     optional string title = 3;
 *     optional string description = 4;
 *     optional string iconUrl = 5;
 *     optional string url = 6;
 *     optional string recommend = 7;
 *   }
 *   message AlertList {
 *     optional int64 updatetime = 1;
 *     optional int32 forceUpdate = 2;
 *     repeated Alert alert = 3;
 *   }
 *   message Alert {
 *     optional string icon = 1;
 *     optional string content = 2;
 *     optional string name = 3;
 *     optional int32 level = 4;
 *     optional int64 publishTime = 5;
 *     optional int64 reliveTime = 6;
 *     optional string publishSector = 7;
 *     optional string iconDesc = 8;
 *     optional int64 id = 9;
 *     optional int32 alertTypeId = 10;
 *     repeated int32 notices = 11;
 *   }
 *   message Aqi {
 *     optional int32 value = 1;
 *     optional int32 level = 2;
 *     optional string description = 3;
 *     optional int32 forceUpdate = 4;
 *   }
 *   message Voice {
 *     optional string sequence = 1;
 *     optional string background = 2;
 *     optional string domain = 3;
 *   }
 *   message Avatar {
 *     optional int32 avatarId = 1;
 *     optional int32 type = 2;
 *     optional int64 updatetime = 3;
 *     optional int64 id = 4;
 *     repeated Word word = 5;
 *     optional Equip equip = 6;
 *     repeated Layer layer = 7;
 *   }
 *   message Word {
 *     optional string description = 1;
 *     optional string url = 2;
 *     optional string entry = 3;
 *     optional int32 order = 4;
 *     optional int32 type = 5;
 *     optional string callback = 6;
 *     optional string wordCallback = 7;
 *   }
 *   message Layer {
 *     optional int32 position = 1;
 *     optional string code = 2;
 *     optional string callback = 3;
 *     optional string clickCallback = 4;
 *   }
 *   message Equip {
 *     optional string head = 1;
 *     optional string upper = 2;
 *     optional string hand = 3;
 *     optional string lower = 4;
 *     optional string foot = 5;
 *   }
 * </pre>
 * It is never instantiated.
 */
public final class GarveNia {
    private GarveNia() {
    }

    public interface WeatherOrBuilder
            extends MessageLiteOrBuilder {

        List<Detail> getDetailList();

        Detail getDetail(int index);

        int getDetailCount();

        /**
         * CDN prefixes, indexed by "$n/" in index URLs and by the voice domain "dn"
         */
        List<String> getDomainList();

        String getDomain(int index);

        int getDomainCount();

        /**
         * server time of the data, milliseconds
         */
        boolean hasUpdatetime();

        long getUpdatetime();
    }

    /**
     * Reply of the weather detail endpoint: one detail per requested city. Immutable; use Builder to create or derive one.
     */
    public static final class Weather extends
            GeneratedMessageLite implements
            WeatherOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final Weather DEFAULT_INSTANCE = new Weather(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private Weather(Builder builder) {
            super(builder);
        }

        private Weather(boolean noInit) {
        }

        public static Weather getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Weather getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int DETAIL_FIELD_NUMBER = 1;
        private List<Detail> detail_;

        @Override
        public List<Detail> getDetailList() {
            return detail_;
        }

        @Override
        public int getDetailCount() {
            return detail_.size();
        }

        @Override
        public Detail getDetail(int index) {
            return detail_.get(index);
        }

        public static final int DOMAIN_FIELD_NUMBER = 2;
        private LazyStringList domain_;

        @Override
        public List<String> getDomainList() {
            return domain_;
        }

        @Override
        public int getDomainCount() {
            return domain_.size();
        }

        @Override
        public String getDomain(int index) {
            return domain_.get(index);
        }

        public static final int UPDATETIME_FIELD_NUMBER = 3;
        private long updatetime_;

        @Override
        public boolean hasUpdatetime() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public long getUpdatetime() {
            return updatetime_;
        }

        private void initFields() {
            detail_ = Collections.emptyList();
            domain_ = LazyStringArrayList.EMPTY;
            updatetime_ = 0L;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            for (int i = 0; i < detail_.size(); i++) {
                output.writeMessage(1, detail_.get(i));
            }
            for (int i = 0; i < domain_.size(); i++) {
                output.writeBytes(2, domain_.getByteString(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(3, updatetime_);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < detail_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(1, detail_.get(i));
            }
            {
                int dataSize = 0;
                for (int i = 0; i < domain_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(domain_.getByteString(i));
                }
                size += dataSize;
                size += 1 * getDomainList().size();
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(3, updatetime_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Weather parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Weather parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Weather parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Weather prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Weather, Builder> implements
                WeatherOrBuilder {
            private int bitField0_;
            private List<Detail> detail_ = Collections.emptyList();
            private LazyStringList domain_ = LazyStringArrayList.EMPTY;
            private long updatetime_;

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private Weather buildParsed() throws InvalidProtocolBufferException {
                Weather result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            private void ensureDetailIsMutable() {
                if ((bitField0_ & 0x00000001) != 0x00000001) {
                    detail_ = new ArrayList<Detail>(detail_);
                    bitField0_ |= 0x00000001;
                }
            }

            private void ensureDomainIsMutable() {
                if ((bitField0_ & 0x00000002) != 0x00000002) {
                    domain_ = new LazyStringArrayList(domain_);
                    bitField0_ |= 0x00000002;
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                detail_ = Collections.emptyList();
                bitField0_ &= ~0x00000001;
                domain_ = LazyStringArrayList.EMPTY;
                bitField0_ &= ~0x00000002;
                updatetime_ = 0L;
                bitField0_ &= ~0x00000004;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Weather getDefaultInstanceForType() {
                return Weather.getDefaultInstance();
            }

            @Override
            public Weather build() {
                Weather result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Weather buildPartial() {
                Weather result = new Weather(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    detail_ = Collections.unmodifiableList(detail_);
                    bitField0_ &= ~0x00000001;
                }
                result.detail_ = detail_;
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    domain_ = new UnmodifiableLazyStringList(domain_);
                    bitField0_ &= ~0x00000002;
                }
                result.domain_ = domain_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000001;
                }
                result.updatetime_ = updatetime_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Weather other) {
                if (other == Weather.getDefaultInstance()) {
                    return this;
                }
                if (!other.detail_.isEmpty()) {
                    if (detail_.isEmpty()) {
                        detail_ = other.detail_;
                        bitField0_ &= ~0x00000001;
                    } else {
                        ensureDetailIsMutable();
                        detail_.addAll(other.detail_);
                    }
                }
                if (!other.domain_.isEmpty()) {
                    if (domain_.isEmpty()) {
                        domain_ = other.domain_;
                        bitField0_ &= ~0x00000002;
                    } else {
                        ensureDomainIsMutable();
                        domain_.addAll(other.domain_);
                    }
                }
                if (other.hasUpdatetime()) {
                    setUpdatetime(other.getUpdatetime());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 10: {
                            Detail.Builder subBuilder = Detail.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addDetail(subBuilder.buildPartial());
                            break;
                        }
                        case 18: {
                            ensureDomainIsMutable();
                            domain_.add(input.readBytes());
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            updatetime_ = input.readInt64();
                            break;
                        }
                    }
                }
            }

            @Override
            public List<Detail> getDetailList() {
                return Collections.unmodifiableList(detail_);
            }

            @Override
            public int getDetailCount() {
                return detail_.size();
            }

            @Override
            public Detail getDetail(int index) {
                return detail_.get(index);
            }

            public Builder setDetail(int index, Detail value) {
                Objects.requireNonNull(value);
                ensureDetailIsMutable();
                detail_.set(index, value);
                return this;
            }

            public Builder addDetail(Detail value) {
                Objects.requireNonNull(value);
                ensureDetailIsMutable();
                detail_.add(value);
                return this;
            }

            public Builder addDetail(Detail.Builder builderForValue) {
                ensureDetailIsMutable();
                detail_.add(builderForValue.build());
                return this;
            }

            public Builder addAllDetail(Iterable<? extends Detail> values) {
                ensureDetailIsMutable();
                AbstractMessageLite.Builder.addAll(values, detail_);
                return this;
            }

            public Builder clearDetail() {
                detail_ = Collections.emptyList();
                bitField0_ &= ~0x00000001;
                return this;
            }

            @Override
            public List<String> getDomainList() {
                return Collections.unmodifiableList(domain_);
            }

            @Override
            public int getDomainCount() {
                return domain_.size();
            }

            @Override
            public String getDomain(int index) {
                return domain_.get(index);
            }

            public Builder setDomain(int index, String value) {
                Objects.requireNonNull(value);
                ensureDomainIsMutable();
                domain_.set(index, value);
                return this;
            }

            public Builder addDomain(String value) {
                Objects.requireNonNull(value);
                ensureDomainIsMutable();
                domain_.add(value);
                return this;
            }

            public Builder addAllDomain(Iterable<? extends String> values) {
                ensureDomainIsMutable();
                AbstractMessageLite.Builder.addAll(values, domain_);
                return this;
            }

            public Builder clearDomain() {
                domain_ = LazyStringArrayList.EMPTY;
                bitField0_ &= ~0x00000002;
                return this;
            }

            @Override
            public boolean hasUpdatetime() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public long getUpdatetime() {
                return updatetime_;
            }

            public Builder setUpdatetime(long value) {
                bitField0_ |= 0x00000004;
                updatetime_ = value;
                return this;
            }
        }
    }

    public interface DetailOrBuilder
            extends MessageLiteOrBuilder {

        /**
         * 1 asks the client to retry in a few seconds
         */
        boolean hasRetry();

        int getRetry();

        boolean hasCityId();

        long getCityId();

        boolean hasCityName();

        String getCityName();

        boolean hasCityBriefName();

        String getCityBriefName();

        /**
         * whole hours from GMT
         */
        boolean hasTimeZone();

        int getTimeZone();

        boolean hasTimeStamp();

        long getTimeStamp();

        /**
         * non-zero when short-time (nowcast) data exists for the place
         */
        boolean hasHasShort();

        int getHasShort();

        boolean hasCountry();

        int getCountry();

        boolean hasLat();

        double getLat();

        boolean hasLon();

        double getLon();

        boolean hasWeatherShare();

        String getWeatherShare();

        boolean hasCondition();

        Condition getCondition();

        boolean hasForecastDay();

        ForecastDayList getForecastDay();

        boolean hasForecastHour();

        ForecastHourList getForecastHour();

        boolean hasIndex();

        IndexList getIndex();

        boolean hasAlert();

        AlertList getAlert();

        boolean hasAqi();

        Aqi getAqi();

        boolean hasVoice();

        Voice getVoice();

        boolean hasAvatar();

        Avatar getAvatar();
    }

    /**
     * One city's weather. Immutable; use Builder to create or derive one.
     */
    public static final class Detail extends
            GeneratedMessageLite implements
            DetailOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final Detail DEFAULT_INSTANCE = new Detail(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private Detail(Builder builder) {
            super(builder);
        }

        private Detail(boolean noInit) {
        }

        public static Detail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Detail getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int RETRY_FIELD_NUMBER = 1;
        private int retry_;

        @Override
        public boolean hasRetry() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getRetry() {
            return retry_;
        }

        public static final int CITY_ID_FIELD_NUMBER = 2;
        private long cityId_;

        @Override
        public boolean hasCityId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public long getCityId() {
            return cityId_;
        }

        public static final int CITY_NAME_FIELD_NUMBER = 3;
        private Object cityName_;

        @Override
        public boolean hasCityName() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public String getCityName() {
            Object ref = cityName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    cityName_ = s;
                }
                return s;
            }
        }

        private ByteString getCityNameBytes() {
            Object ref = cityName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                cityName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CITY_BRIEF_NAME_FIELD_NUMBER = 4;
        private Object cityBriefName_;

        @Override
        public boolean hasCityBriefName() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public String getCityBriefName() {
            Object ref = cityBriefName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    cityBriefName_ = s;
                }
                return s;
            }
        }

        private ByteString getCityBriefNameBytes() {
            Object ref = cityBriefName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                cityBriefName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TIME_ZONE_FIELD_NUMBER = 5;
        private int timeZone_;

        @Override
        public boolean hasTimeZone() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public int getTimeZone() {
            return timeZone_;
        }

        public static final int TIME_STAMP_FIELD_NUMBER = 6;
        private long timeStamp_;

        @Override
        public boolean hasTimeStamp() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public long getTimeStamp() {
            return timeStamp_;
        }

        public static final int HAS_SHORT_FIELD_NUMBER = 7;
        private int hasShort_;

        @Override
        public boolean hasHasShort() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public int getHasShort() {
            return hasShort_;
        }

        public static final int COUNTRY_FIELD_NUMBER = 8;
        private int country_;

        @Override
        public boolean hasCountry() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public int getCountry() {
            return country_;
        }

        public static final int LAT_FIELD_NUMBER = 9;
        private double lat_;

        @Override
        public boolean hasLat() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        @Override
        public double getLat() {
            return lat_;
        }

        public static final int LON_FIELD_NUMBER = 10;
        private double lon_;

        @Override
        public boolean hasLon() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        @Override
        public double getLon() {
            return lon_;
        }

        public static final int WEATHER_SHARE_FIELD_NUMBER = 11;
        private Object weatherShare_;

        @Override
        public boolean hasWeatherShare() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        @Override
        public String getWeatherShare() {
            Object ref = weatherShare_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    weatherShare_ = s;
                }
                return s;
            }
        }

        private ByteString getWeatherShareBytes() {
            Object ref = weatherShare_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                weatherShare_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CONDITION_FIELD_NUMBER = 12;
        private Condition condition_;

        @Override
        public boolean hasCondition() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        @Override
        public Condition getCondition() {
            return condition_;
        }

        public static final int FORECAST_DAY_FIELD_NUMBER = 13;
        private ForecastDayList forecastDay_;

        @Override
        public boolean hasForecastDay() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        @Override
        public ForecastDayList getForecastDay() {
            return forecastDay_;
        }

        public static final int FORECAST_HOUR_FIELD_NUMBER = 14;
        private ForecastHourList forecastHour_;

        @Override
        public boolean hasForecastHour() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        @Override
        public ForecastHourList getForecastHour() {
            return forecastHour_;
        }

        public static final int INDEX_FIELD_NUMBER = 15;
        private IndexList index_;

        @Override
        public boolean hasIndex() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        @Override
        public IndexList getIndex() {
            return index_;
        }

        public static final int ALERT_FIELD_NUMBER = 16;
        private AlertList alert_;

        @Override
        public boolean hasAlert() {
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }

        @Override
        public AlertList getAlert() {
            return alert_;
        }

        public static final int AQI_FIELD_NUMBER = 17;
        private Aqi aqi_;

        @Override
        public boolean hasAqi() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }

        @Override
        public Aqi getAqi() {
            return aqi_;
        }

        public static final int VOICE_FIELD_NUMBER = 18;
        private Voice voice_;

        @Override
        public boolean hasVoice() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }

        @Override
        public Voice getVoice() {
            return voice_;
        }

        public static final int AVATAR_FIELD_NUMBER = 19;
        private Avatar avatar_;

        @Override
        public boolean hasAvatar() {
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }

        @Override
        public Avatar getAvatar() {
            return avatar_;
        }

        private void initFields() {
            retry_ = 0;
            cityId_ = 0L;
            cityName_ = "";
            cityBriefName_ = "";
            timeZone_ = 0;
            timeStamp_ = 0L;
            hasShort_ = 0;
            country_ = 0;
            lat_ = 0D;
            lon_ = 0D;
            weatherShare_ = "";
            condition_ = Condition.getDefaultInstance();
            forecastDay_ = ForecastDayList.getDefaultInstance();
            forecastHour_ = ForecastHourList.getDefaultInstance();
            index_ = IndexList.getDefaultInstance();
            alert_ = AlertList.getDefaultInstance();
            aqi_ = Aqi.getDefaultInstance();
            voice_ = Voice.getDefaultInstance();
            avatar_ = Avatar.getDefaultInstance();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, retry_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, cityId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getCityNameBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getCityBriefNameBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, timeZone_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt64(6, timeStamp_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(7, hasShort_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(8, country_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeDouble(9, lat_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeDouble(10, lon_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeBytes(11, getWeatherShareBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeMessage(12, condition_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeMessage(13, forecastDay_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeMessage(14, forecastHour_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeMessage(15, index_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                output.writeMessage(16, alert_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeMessage(17, aqi_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeMessage(18, voice_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                output.writeMessage(19, avatar_);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, retry_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt64Size(2, cityId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getCityNameBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getCityBriefNameBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt32Size(5, timeZone_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt64Size(6, timeStamp_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeInt32Size(7, hasShort_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeInt32Size(8, country_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeDoubleSize(9, lat_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeDoubleSize(10, lon_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeBytesSize(11, getWeatherShareBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeMessageSize(12, condition_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeMessageSize(13, forecastDay_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeMessageSize(14, forecastHour_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += CodedOutputStream
                        .computeMessageSize(15, index_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                size += CodedOutputStream
                        .computeMessageSize(16, alert_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += CodedOutputStream
                        .computeMessageSize(17, aqi_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                size += CodedOutputStream
                        .computeMessageSize(18, voice_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                size += CodedOutputStream
                        .computeMessageSize(19, avatar_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Detail parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Detail parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Detail parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Detail prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Detail, Builder> implements
                DetailOrBuilder {
            private int bitField0_;
            private int retry_;
            private long cityId_;
            private Object cityName_ = "";
            private Object cityBriefName_ = "";
            private int timeZone_;
            private long timeStamp_;
            private int hasShort_;
            private int country_;
            private double lat_;
            private double lon_;
            private Object weatherShare_ = "";
            private Condition condition_ = Condition.getDefaultInstance();
            private ForecastDayList forecastDay_ = ForecastDayList.getDefaultInstance();
            private ForecastHourList forecastHour_ = ForecastHourList.getDefaultInstance();
            private IndexList index_ = IndexList.getDefaultInstance();
            private AlertList alert_ = AlertList.getDefaultInstance();
            private Aqi aqi_ = Aqi.getDefaultInstance();
            private Voice voice_ = Voice.getDefaultInstance();
            private Avatar avatar_ = Avatar.getDefaultInstance();

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private Detail buildParsed() throws InvalidProtocolBufferException {
                Detail result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                retry_ = 0;
                bitField0_ &= ~0x00000001;
                cityId_ = 0L;
                bitField0_ &= ~0x00000002;
                cityName_ = "";
                bitField0_ &= ~0x00000004;
                cityBriefName_ = "";
                bitField0_ &= ~0x00000008;
                timeZone_ = 0;
                bitField0_ &= ~0x00000010;
                timeStamp_ = 0L;
                bitField0_ &= ~0x00000020;
                hasShort_ = 0;
                bitField0_ &= ~0x00000040;
                country_ = 0;
                bitField0_ &= ~0x00000080;
                lat_ = 0D;
                bitField0_ &= ~0x00000100;
                lon_ = 0D;
                bitField0_ &= ~0x00000200;
                weatherShare_ = "";
                bitField0_ &= ~0x00000400;
                condition_ = Condition.getDefaultInstance();
                bitField0_ &= ~0x00000800;
                forecastDay_ = ForecastDayList.getDefaultInstance();
                bitField0_ &= ~0x00001000;
                forecastHour_ = ForecastHourList.getDefaultInstance();
                bitField0_ &= ~0x00002000;
                index_ = IndexList.getDefaultInstance();
                bitField0_ &= ~0x00004000;
                alert_ = AlertList.getDefaultInstance();
                bitField0_ &= ~0x00008000;
                aqi_ = Aqi.getDefaultInstance();
                bitField0_ &= ~0x00010000;
                voice_ = Voice.getDefaultInstance();
                bitField0_ &= ~0x00020000;
                avatar_ = Avatar.getDefaultInstance();
                bitField0_ &= ~0x00040000;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Detail getDefaultInstanceForType() {
                return Detail.getDefaultInstance();
            }

            @Override
            public Detail build() {
                Detail result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Detail buildPartial() {
                Detail result = new Detail(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.retry_ = retry_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.cityId_ = cityId_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.cityName_ = cityName_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.cityBriefName_ = cityBriefName_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.timeZone_ = timeZone_;
                if (((fromBitField0_ & 0x00000020) == 0x00000020)) {
                    toBitField0_ |= 0x00000020;
                }
                result.timeStamp_ = timeStamp_;
                if (((fromBitField0_ & 0x00000040) == 0x00000040)) {
                    toBitField0_ |= 0x00000040;
                }
                result.hasShort_ = hasShort_;
                if (((fromBitField0_ & 0x00000080) == 0x00000080)) {
                    toBitField0_ |= 0x00000080;
                }
                result.country_ = country_;
                if (((fromBitField0_ & 0x00000100) == 0x00000100)) {
                    toBitField0_ |= 0x00000100;
                }
                result.lat_ = lat_;
                if (((fromBitField0_ & 0x00000200) == 0x00000200)) {
                    toBitField0_ |= 0x00000200;
                }
                result.lon_ = lon_;
                if (((fromBitField0_ & 0x00000400) == 0x00000400)) {
                    toBitField0_ |= 0x00000400;
                }
                result.weatherShare_ = weatherShare_;
                if (((fromBitField0_ & 0x00000800) == 0x00000800)) {
                    toBitField0_ |= 0x00000800;
                }
                result.condition_ = condition_;
                if (((fromBitField0_ & 0x00001000) == 0x00001000)) {
                    toBitField0_ |= 0x00001000;
                }
                result.forecastDay_ = forecastDay_;
                if (((fromBitField0_ & 0x00002000) == 0x00002000)) {
                    toBitField0_ |= 0x00002000;
                }
                result.forecastHour_ = forecastHour_;
                if (((fromBitField0_ & 0x00004000) == 0x00004000)) {
                    toBitField0_ |= 0x00004000;
                }
                result.index_ = index_;
                if (((fromBitField0_ & 0x00008000) == 0x00008000)) {
                    toBitField0_ |= 0x00008000;
                }
                result.alert_ = alert_;
                if (((fromBitField0_ & 0x00010000) == 0x00010000)) {
                    toBitField0_ |= 0x00010000;
                }
                result.aqi_ = aqi_;
                if (((fromBitField0_ & 0x00020000) == 0x00020000)) {
                    toBitField0_ |= 0x00020000;
                }
                result.voice_ = voice_;
                if (((fromBitField0_ & 0x00040000) == 0x00040000)) {
                    toBitField0_ |= 0x00040000;
                }
                result.avatar_ = avatar_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Detail other) {
                if (other == Detail.getDefaultInstance()) {
                    return this;
                }
                if (other.hasRetry()) {
                    setRetry(other.getRetry());
                }
                if (other.hasCityId()) {
                    setCityId(other.getCityId());
                }
                if (other.hasCityName()) {
                    setCityName(other.getCityName());
                }
                if (other.hasCityBriefName()) {
                    setCityBriefName(other.getCityBriefName());
                }
                if (other.hasTimeZone()) {
                    setTimeZone(other.getTimeZone());
                }
                if (other.hasTimeStamp()) {
                    setTimeStamp(other.getTimeStamp());
                }
                if (other.hasHasShort()) {
                    setHasShort(other.getHasShort());
                }
                if (other.hasCountry()) {
                    setCountry(other.getCountry());
                }
                if (other.hasLat()) {
                    setLat(other.getLat());
                }
                if (other.hasLon()) {
                    setLon(other.getLon());
                }
                if (other.hasWeatherShare()) {
                    setWeatherShare(other.getWeatherShare());
                }
                if (other.hasCondition()) {
                    mergeCondition(other.getCondition());
                }
                if (other.hasForecastDay()) {
                    mergeForecastDay(other.getForecastDay());
                }
                if (other.hasForecastHour()) {
                    mergeForecastHour(other.getForecastHour());
                }
                if (other.hasIndex()) {
                    mergeIndex(other.getIndex());
                }
                if (other.hasAlert()) {
                    mergeAlert(other.getAlert());
                }
                if (other.hasAqi()) {
                    mergeAqi(other.getAqi());
                }
                if (other.hasVoice()) {
                    mergeVoice(other.getVoice());
                }
                if (other.hasAvatar()) {
                    mergeAvatar(other.getAvatar());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            retry_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            cityId_ = input.readInt64();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            cityName_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            cityBriefName_ = input.readBytes();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            timeZone_ = input.readInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            timeStamp_ = input.readInt64();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            hasShort_ = input.readInt32();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000080;
                            country_ = input.readInt32();
                            break;
                        }
                        case 73: {
                            bitField0_ |= 0x00000100;
                            lat_ = input.readDouble();
                            break;
                        }
                        case 81: {
                            bitField0_ |= 0x00000200;
                            lon_ = input.readDouble();
                            break;
                        }
                        case 90: {
                            bitField0_ |= 0x00000400;
                            weatherShare_ = input.readBytes();
                            break;
                        }
                        case 98: {
                            Condition.Builder subBuilder = Condition.newBuilder();
                            if (hasCondition()) {
                                subBuilder.mergeFrom(getCondition());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setCondition(subBuilder.buildPartial());
                            break;
                        }
                        case 106: {
                            ForecastDayList.Builder subBuilder = ForecastDayList.newBuilder();
                            if (hasForecastDay()) {
                                subBuilder.mergeFrom(getForecastDay());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setForecastDay(subBuilder.buildPartial());
                            break;
                        }
                        case 114: {
                            ForecastHourList.Builder subBuilder = ForecastHourList.newBuilder();
                            if (hasForecastHour()) {
                                subBuilder.mergeFrom(getForecastHour());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setForecastHour(subBuilder.buildPartial());
                            break;
                        }
                        case 122: {
                            IndexList.Builder subBuilder = IndexList.newBuilder();
                            if (hasIndex()) {
                                subBuilder.mergeFrom(getIndex());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setIndex(subBuilder.buildPartial());
                            break;
                        }
                        case 130: {
                            AlertList.Builder subBuilder = AlertList.newBuilder();
                            if (hasAlert()) {
                                subBuilder.mergeFrom(getAlert());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setAlert(subBuilder.buildPartial());
                            break;
                        }
                        case 138: {
                            Aqi.Builder subBuilder = Aqi.newBuilder();
                            if (hasAqi()) {
                                subBuilder.mergeFrom(getAqi());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setAqi(subBuilder.buildPartial());
                            break;
                        }
                        case 146: {
                            Voice.Builder subBuilder = Voice.newBuilder();
                            if (hasVoice()) {
                                subBuilder.mergeFrom(getVoice());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setVoice(subBuilder.buildPartial());
                            break;
                        }
                        case 154: {
                            Avatar.Builder subBuilder = Avatar.newBuilder();
                            if (hasAvatar()) {
                                subBuilder.mergeFrom(getAvatar());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setAvatar(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasRetry() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public int getRetry() {
                return retry_;
            }

            public Builder setRetry(int value) {
                bitField0_ |= 0x00000001;
                retry_ = value;
                return this;
            }

            @Override
            public boolean hasCityId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public long getCityId() {
                return cityId_;
            }

            public Builder setCityId(long value) {
                bitField0_ |= 0x00000002;
                cityId_ = value;
                return this;
            }

            @Override
            public boolean hasCityName() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public String getCityName() {
                Object ref = cityName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    cityName_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setCityName(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                cityName_ = value;
                return this;
            }

            @Override
            public boolean hasCityBriefName() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public String getCityBriefName() {
                Object ref = cityBriefName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    cityBriefName_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setCityBriefName(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000008;
                cityBriefName_ = value;
                return this;
            }

            @Override
            public boolean hasTimeZone() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public int getTimeZone() {
                return timeZone_;
            }

            public Builder setTimeZone(int value) {
                bitField0_ |= 0x00000010;
                timeZone_ = value;
                return this;
            }

            @Override
            public boolean hasTimeStamp() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            @Override
            public long getTimeStamp() {
                return timeStamp_;
            }

            public Builder setTimeStamp(long value) {
                bitField0_ |= 0x00000020;
                timeStamp_ = value;
                return this;
            }

            @Override
            public boolean hasHasShort() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            @Override
            public int getHasShort() {
                return hasShort_;
            }

            public Builder setHasShort(int value) {
                bitField0_ |= 0x00000040;
                hasShort_ = value;
                return this;
            }

            @Override
            public boolean hasCountry() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            @Override
            public int getCountry() {
                return country_;
            }

            public Builder setCountry(int value) {
                bitField0_ |= 0x00000080;
                country_ = value;
                return this;
            }

            @Override
            public boolean hasLat() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            @Override
            public double getLat() {
                return lat_;
            }

            public Builder setLat(double value) {
                bitField0_ |= 0x00000100;
                lat_ = value;
                return this;
            }

            @Override
            public boolean hasLon() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            @Override
            public double getLon() {
                return lon_;
            }

            public Builder setLon(double value) {
                bitField0_ |= 0x00000200;
                lon_ = value;
                return this;
            }

            @Override
            public boolean hasWeatherShare() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            @Override
            public String getWeatherShare() {
                Object ref = weatherShare_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    weatherShare_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWeatherShare(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000400;
                weatherShare_ = value;
                return this;
            }

            @Override
            public boolean hasCondition() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            @Override
            public Condition getCondition() {
                return condition_;
            }

            public Builder setCondition(Condition value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000800;
                condition_ = value;
                return this;
            }

            public Builder setCondition(Condition.Builder builderForValue) {
                condition_ = builderForValue.build();
                bitField0_ |= 0x00000800;
                return this;
            }

            public Builder mergeCondition(Condition value) {
                if (((bitField0_ & 0x00000800) == 0x00000800)
                        && condition_ != Condition.getDefaultInstance()) {
                    condition_ = Condition.newBuilder(condition_).mergeFrom(value).buildPartial();
                } else {
                    condition_ = value;
                }
                bitField0_ |= 0x00000800;
                return this;
            }

            @Override
            public boolean hasForecastDay() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            @Override
            public ForecastDayList getForecastDay() {
                return forecastDay_;
            }

            public Builder setForecastDay(ForecastDayList value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00001000;
                forecastDay_ = value;
                return this;
            }

            public Builder setForecastDay(ForecastDayList.Builder builderForValue) {
                forecastDay_ = builderForValue.build();
                bitField0_ |= 0x00001000;
                return this;
            }

            public Builder mergeForecastDay(ForecastDayList value) {
                if (((bitField0_ & 0x00001000) == 0x00001000)
                        && forecastDay_ != ForecastDayList.getDefaultInstance()) {
                    forecastDay_ = ForecastDayList.newBuilder(forecastDay_).mergeFrom(value).buildPartial();
                } else {
                    forecastDay_ = value;
                }
                bitField0_ |= 0x00001000;
                return this;
            }

            @Override
            public boolean hasForecastHour() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            @Override
            public ForecastHourList getForecastHour() {
                return forecastHour_;
            }

            public Builder setForecastHour(ForecastHourList value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00002000;
                forecastHour_ = value;
                return this;
            }

            public Builder setForecastHour(ForecastHourList.Builder builderForValue) {
                forecastHour_ = builderForValue.build();
                bitField0_ |= 0x00002000;
                return this;
            }

            public Builder mergeForecastHour(ForecastHourList value) {
                if (((bitField0_ & 0x00002000) == 0x00002000)
                        && forecastHour_ != ForecastHourList.getDefaultInstance()) {
                    forecastHour_ = ForecastHourList.newBuilder(forecastHour_).mergeFrom(value).buildPartial();
                } else {
                    forecastHour_ = value;
                }
                bitField0_ |= 0x00002000;
                return this;
            }

            @Override
            public boolean hasIndex() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            @Override
            public IndexList getIndex() {
                return index_;
            }

            public Builder setIndex(IndexList value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00004000;
                index_ = value;
                return this;
            }

            public Builder setIndex(IndexList.Builder builderForValue) {
                index_ = builderForValue.build();
                bitField0_ |= 0x00004000;
                return this;
            }

            public Builder mergeIndex(IndexList value) {
                if (((bitField0_ & 0x00004000) == 0x00004000)
                        && index_ != IndexList.getDefaultInstance()) {
                    index_ = IndexList.newBuilder(index_).mergeFrom(value).buildPartial();
                } else {
                    index_ = value;
                }
                bitField0_ |= 0x00004000;
                return this;
            }

            @Override
            public boolean hasAlert() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }

            @Override
            public AlertList getAlert() {
                return alert_;
            }

            public Builder setAlert(AlertList value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00008000;
                alert_ = value;
                return this;
            }

            public Builder setAlert(AlertList.Builder builderForValue) {
                alert_ = builderForValue.build();
                bitField0_ |= 0x00008000;
                return this;
            }

            public Builder mergeAlert(AlertList value) {
                if (((bitField0_ & 0x00008000) == 0x00008000)
                        && alert_ != AlertList.getDefaultInstance()) {
                    alert_ = AlertList.newBuilder(alert_).mergeFrom(value).buildPartial();
                } else {
                    alert_ = value;
                }
                bitField0_ |= 0x00008000;
                return this;
            }

            @Override
            public boolean hasAqi() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }

            @Override
            public Aqi getAqi() {
                return aqi_;
            }

            public Builder setAqi(Aqi value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00010000;
                aqi_ = value;
                return this;
            }

            public Builder setAqi(Aqi.Builder builderForValue) {
                aqi_ = builderForValue.build();
                bitField0_ |= 0x00010000;
                return this;
            }

            public Builder mergeAqi(Aqi value) {
                if (((bitField0_ & 0x00010000) == 0x00010000)
                        && aqi_ != Aqi.getDefaultInstance()) {
                    aqi_ = Aqi.newBuilder(aqi_).mergeFrom(value).buildPartial();
                } else {
                    aqi_ = value;
                }
                bitField0_ |= 0x00010000;
                return this;
            }

            @Override
            public boolean hasVoice() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }

            @Override
            public Voice getVoice() {
                return voice_;
            }

            public Builder setVoice(Voice value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00020000;
                voice_ = value;
                return this;
            }

            public Builder setVoice(Voice.Builder builderForValue) {
                voice_ = builderForValue.build();
                bitField0_ |= 0x00020000;
                return this;
            }

            public Builder mergeVoice(Voice value) {
                if (((bitField0_ & 0x00020000) == 0x00020000)
                        && voice_ != Voice.getDefaultInstance()) {
                    voice_ = Voice.newBuilder(voice_).mergeFrom(value).buildPartial();
                } else {
                    voice_ = value;
                }
                bitField0_ |= 0x00020000;
                return this;
            }

            @Override
            public boolean hasAvatar() {
                return ((bitField0_ & 0x00040000) == 0x00040000);
            }

            @Override
            public Avatar getAvatar() {
                return avatar_;
            }

            public Builder setAvatar(Avatar value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00040000;
                avatar_ = value;
                return this;
            }

            public Builder setAvatar(Avatar.Builder builderForValue) {
                avatar_ = builderForValue.build();
                bitField0_ |= 0x00040000;
                return this;
            }

            public Builder mergeAvatar(Avatar value) {
                if (((bitField0_ & 0x00040000) == 0x00040000)
                        && avatar_ != Avatar.getDefaultInstance()) {
                    avatar_ = Avatar.newBuilder(avatar_).mergeFrom(value).buildPartial();
                } else {
                    avatar_ = value;
                }
                bitField0_ |= 0x00040000;
                return this;
            }
        }
    }

    public interface ConditionOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasIcon();

        int getIcon();

        boolean hasTemperature();

        int getTemperature();

        boolean hasCondition();

        String getCondition();

        boolean hasConditionId();

        int getConditionId();

        boolean hasHumidity();

        int getHumidity();

        boolean hasPressure();

        int getPressure();

        boolean hasWindDir();

        String getWindDir();

        boolean hasWindLevel();

        int getWindLevel();

        boolean hasWindSpeeds();

        double getWindSpeeds();

        boolean hasUvi();

        String getUvi();

        boolean hasRealFeel();

        int getRealFeel();

        boolean hasSunRise();

        long getSunRise();

        boolean hasSunSet();

        long getSunSet();

        boolean hasTips();

        String getTips();

        boolean hasWarnId();

        int getWarnId();

        boolean hasWarnTitle();

        String getWarnTitle();

        boolean hasWarnDesc();

        String getWarnDesc();

        boolean hasComfortId();

        int getComfortId();

        boolean hasSpecialWeather();

        int getSpecialWeather();

        boolean hasUpdatetime();

        long getUpdatetime();
    }

    /**
     * Current weather. Immutable; use Builder to create or derive one.
     */
    public static final class Condition extends
            GeneratedMessageLite implements
            ConditionOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final Condition DEFAULT_INSTANCE = new Condition(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private Condition(Builder builder) {
            super(builder);
        }

        private Condition(boolean noInit) {
        }

        public static Condition getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Condition getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int ICON_FIELD_NUMBER = 1;
        private int icon_;

        @Override
        public boolean hasIcon() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getIcon() {
            return icon_;
        }

        public static final int TEMPERATURE_FIELD_NUMBER = 2;
        private int temperature_;

        @Override
        public boolean hasTemperature() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getTemperature() {
            return temperature_;
        }

        public static final int CONDITION_FIELD_NUMBER = 3;
        private Object condition_;

        @Override
        public boolean hasCondition() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public String getCondition() {
            Object ref = condition_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    condition_ = s;
                }
                return s;
            }
        }

        private ByteString getConditionBytes() {
            Object ref = condition_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                condition_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CONDITION_ID_FIELD_NUMBER = 4;
        private int conditionId_;

        @Override
        public boolean hasConditionId() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public int getConditionId() {
            return conditionId_;
        }

        public static final int HUMIDITY_FIELD_NUMBER = 5;
        private int humidity_;

        @Override
        public boolean hasHumidity() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public int getHumidity() {
            return humidity_;
        }

        public static final int PRESSURE_FIELD_NUMBER = 6;
        private int pressure_;

        @Override
        public boolean hasPressure() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public int getPressure() {
            return pressure_;
        }

        public static final int WIND_DIR_FIELD_NUMBER = 7;
        private Object windDir_;

        @Override
        public boolean hasWindDir() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public String getWindDir() {
            Object ref = windDir_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    windDir_ = s;
                }
                return s;
            }
        }

        private ByteString getWindDirBytes() {
            Object ref = windDir_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                windDir_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WIND_LEVEL_FIELD_NUMBER = 8;
        private int windLevel_;

        @Override
        public boolean hasWindLevel() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public int getWindLevel() {
            return windLevel_;
        }

        public static final int WIND_SPEEDS_FIELD_NUMBER = 9;
        private double windSpeeds_;

        @Override
        public boolean hasWindSpeeds() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        @Override
        public double getWindSpeeds() {
            return windSpeeds_;
        }

        public static final int UVI_FIELD_NUMBER = 10;
        private Object uvi_;

        @Override
        public boolean hasUvi() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        @Override
        public String getUvi() {
            Object ref = uvi_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    uvi_ = s;
                }
                return s;
            }
        }

        private ByteString getUviBytes() {
            Object ref = uvi_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                uvi_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int REAL_FEEL_FIELD_NUMBER = 11;
        private int realFeel_;

        @Override
        public boolean hasRealFeel() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        @Override
        public int getRealFeel() {
            return realFeel_;
        }

        public static final int SUN_RISE_FIELD_NUMBER = 12;
        private long sunRise_;

        @Override
        public boolean hasSunRise() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        @Override
        public long getSunRise() {
            return sunRise_;
        }

        public static final int SUN_SET_FIELD_NUMBER = 13;
        private long sunSet_;

        @Override
        public boolean hasSunSet() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        @Override
        public long getSunSet() {
            return sunSet_;
        }

        public static final int TIPS_FIELD_NUMBER = 14;
        private Object tips_;

        @Override
        public boolean hasTips() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        @Override
        public String getTips() {
            Object ref = tips_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    tips_ = s;
                }
                return s;
            }
        }

        private ByteString getTipsBytes() {
            Object ref = tips_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                tips_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WARN_ID_FIELD_NUMBER = 15;
        private int warnId_;

        @Override
        public boolean hasWarnId() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        @Override
        public int getWarnId() {
            return warnId_;
        }

        public static final int WARN_TITLE_FIELD_NUMBER = 16;
        private Object warnTitle_;

        @Override
        public boolean hasWarnTitle() {
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }

        @Override
        public String getWarnTitle() {
            Object ref = warnTitle_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    warnTitle_ = s;
                }
                return s;
            }
        }

        private ByteString getWarnTitleBytes() {
            Object ref = warnTitle_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                warnTitle_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WARN_DESC_FIELD_NUMBER = 17;
        private Object warnDesc_;

        @Override
        public boolean hasWarnDesc() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }

        @Override
        public String getWarnDesc() {
            Object ref = warnDesc_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    warnDesc_ = s;
                }
                return s;
            }
        }

        private ByteString getWarnDescBytes() {
            Object ref = warnDesc_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                warnDesc_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int COMFORT_ID_FIELD_NUMBER = 18;
        private int comfortId_;

        @Override
        public boolean hasComfortId() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }

        @Override
        public int getComfortId() {
            return comfortId_;
        }

        public static final int SPECIAL_WEATHER_FIELD_NUMBER = 19;
        private int specialWeather_;

        @Override
        public boolean hasSpecialWeather() {
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }

        @Override
        public int getSpecialWeather() {
            return specialWeather_;
        }

        public static final int UPDATETIME_FIELD_NUMBER = 20;
        private long updatetime_;

        @Override
        public boolean hasUpdatetime() {
            return ((bitField0_ & 0x00080000) == 0x00080000);
        }

        @Override
        public long getUpdatetime() {
            return updatetime_;
        }

        private void initFields() {
            icon_ = 0;
            temperature_ = 0;
            condition_ = "";
            conditionId_ = 0;
            humidity_ = 0;
            pressure_ = 0;
            windDir_ = "";
            windLevel_ = 0;
            windSpeeds_ = 0D;
            uvi_ = "";
            realFeel_ = 0;
            sunRise_ = 0L;
            sunSet_ = 0L;
            tips_ = "";
            warnId_ = 0;
            warnTitle_ = "";
            warnDesc_ = "";
            comfortId_ = 0;
            specialWeather_ = 0;
            updatetime_ = 0L;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, icon_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, temperature_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getConditionBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, conditionId_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, humidity_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, pressure_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getWindDirBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(8, windLevel_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeDouble(9, windSpeeds_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBytes(10, getUviBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeInt32(11, realFeel_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeInt64(12, sunRise_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeInt64(13, sunSet_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeBytes(14, getTipsBytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeInt32(15, warnId_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                output.writeBytes(16, getWarnTitleBytes());
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeBytes(17, getWarnDescBytes());
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeInt32(18, comfortId_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                output.writeInt32(19, specialWeather_);
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                output.writeInt64(20, updatetime_);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, icon_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, temperature_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getConditionBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt32Size(4, conditionId_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt32Size(5, humidity_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(6, pressure_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getWindDirBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeInt32Size(8, windLevel_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeDoubleSize(9, windSpeeds_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeBytesSize(10, getUviBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeInt32Size(11, realFeel_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeInt64Size(12, sunRise_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeInt64Size(13, sunSet_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeBytesSize(14, getTipsBytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += CodedOutputStream
                        .computeInt32Size(15, warnId_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                size += CodedOutputStream
                        .computeBytesSize(16, getWarnTitleBytes());
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += CodedOutputStream
                        .computeBytesSize(17, getWarnDescBytes());
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                size += CodedOutputStream
                        .computeInt32Size(18, comfortId_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                size += CodedOutputStream
                        .computeInt32Size(19, specialWeather_);
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                size += CodedOutputStream
                        .computeInt64Size(20, updatetime_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Condition parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Condition parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Condition parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Condition prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Condition, Builder> implements
                ConditionOrBuilder {
            private int bitField0_;
            private int icon_;
            private int temperature_;
            private Object condition_ = "";
            private int conditionId_;
            private int humidity_;
            private int pressure_;
            private Object windDir_ = "";
            private int windLevel_;
            private double windSpeeds_;
            private Object uvi_ = "";
            private int realFeel_;
            private long sunRise_;
            private long sunSet_;
            private Object tips_ = "";
            private int warnId_;
            private Object warnTitle_ = "";
            private Object warnDesc_ = "";
            private int comfortId_;
            private int specialWeather_;
            private long updatetime_;

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private Condition buildParsed() throws InvalidProtocolBufferException {
                Condition result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                icon_ = 0;
                bitField0_ &= ~0x00000001;
                temperature_ = 0;
                bitField0_ &= ~0x00000002;
                condition_ = "";
                bitField0_ &= ~0x00000004;
                conditionId_ = 0;
                bitField0_ &= ~0x00000008;
                humidity_ = 0;
                bitField0_ &= ~0x00000010;
                pressure_ = 0;
                bitField0_ &= ~0x00000020;
                windDir_ = "";
                bitField0_ &= ~0x00000040;
                windLevel_ = 0;
                bitField0_ &= ~0x00000080;
                windSpeeds_ = 0D;
                bitField0_ &= ~0x00000100;
                uvi_ = "";
                bitField0_ &= ~0x00000200;
                realFeel_ = 0;
                bitField0_ &= ~0x00000400;
                sunRise_ = 0L;
                bitField0_ &= ~0x00000800;
                sunSet_ = 0L;
                bitField0_ &= ~0x00001000;
                tips_ = "";
                bitField0_ &= ~0x00002000;
                warnId_ = 0;
                bitField0_ &= ~0x00004000;
                warnTitle_ = "";
                bitField0_ &= ~0x00008000;
                warnDesc_ = "";
                bitField0_ &= ~0x00010000;
                comfortId_ = 0;
                bitField0_ &= ~0x00020000;
                specialWeather_ = 0;
                bitField0_ &= ~0x00040000;
                updatetime_ = 0L;
                bitField0_ &= ~0x00080000;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Condition getDefaultInstanceForType() {
                return Condition.getDefaultInstance();
            }

            @Override
            public Condition build() {
                Condition result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Condition buildPartial() {
                Condition result = new Condition(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.icon_ = icon_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.temperature_ = temperature_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.condition_ = condition_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.conditionId_ = conditionId_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.humidity_ = humidity_;
                if (((fromBitField0_ & 0x00000020) == 0x00000020)) {
                    toBitField0_ |= 0x00000020;
                }
                result.pressure_ = pressure_;
                if (((fromBitField0_ & 0x00000040) == 0x00000040)) {
                    toBitField0_ |= 0x00000040;
                }
                result.windDir_ = windDir_;
                if (((fromBitField0_ & 0x00000080) == 0x00000080)) {
                    toBitField0_ |= 0x00000080;
                }
                result.windLevel_ = windLevel_;
                if (((fromBitField0_ & 0x00000100) == 0x00000100)) {
                    toBitField0_ |= 0x00000100;
                }
                result.windSpeeds_ = windSpeeds_;
                if (((fromBitField0_ & 0x00000200) == 0x00000200)) {
                    toBitField0_ |= 0x00000200;
                }
                result.uvi_ = uvi_;
                if (((fromBitField0_ & 0x00000400) == 0x00000400)) {
                    toBitField0_ |= 0x00000400;
                }
                result.realFeel_ = realFeel_;
                if (((fromBitField0_ & 0x00000800) == 0x00000800)) {
                    toBitField0_ |= 0x00000800;
                }
                result.sunRise_ = sunRise_;
                if (((fromBitField0_ & 0x00001000) == 0x00001000)) {
                    toBitField0_ |= 0x00001000;
                }
                result.sunSet_ = sunSet_;
                if (((fromBitField0_ & 0x00002000) == 0x00002000)) {
                    toBitField0_ |= 0x00002000;
                }
                result.tips_ = tips_;
                if (((fromBitField0_ & 0x00004000) == 0x00004000)) {
                    toBitField0_ |= 0x00004000;
                }
                result.warnId_ = warnId_;
                if (((fromBitField0_ & 0x00008000) == 0x00008000)) {
                    toBitField0_ |= 0x00008000;
                }
                result.warnTitle_ = warnTitle_;
                if (((fromBitField0_ & 0x00010000) == 0x00010000)) {
                    toBitField0_ |= 0x00010000;
                }
                result.warnDesc_ = warnDesc_;
                if (((fromBitField0_ & 0x00020000) == 0x00020000)) {
                    toBitField0_ |= 0x00020000;
                }
                result.comfortId_ = comfortId_;
                if (((fromBitField0_ & 0x00040000) == 0x00040000)) {
                    toBitField0_ |= 0x00040000;
                }
                result.specialWeather_ = specialWeather_;
                if (((fromBitField0_ & 0x00080000) == 0x00080000)) {
                    toBitField0_ |= 0x00080000;
                }
                result.updatetime_ = updatetime_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Condition other) {
                if (other == Condition.getDefaultInstance()) {
                    return this;
                }
                if (other.hasIcon()) {
                    setIcon(other.getIcon());
                }
                if (other.hasTemperature()) {
                    setTemperature(other.getTemperature());
                }
                if (other.hasCondition()) {
                    setCondition(other.getCondition());
                }
                if (other.hasConditionId()) {
                    setConditionId(other.getConditionId());
                }
                if (other.hasHumidity()) {
                    setHumidity(other.getHumidity());
                }
                if (other.hasPressure()) {
                    setPressure(other.getPressure());
                }
                if (other.hasWindDir()) {
                    setWindDir(other.getWindDir());
                }
                if (other.hasWindLevel()) {
                    setWindLevel(other.getWindLevel());
                }
                if (other.hasWindSpeeds()) {
                    setWindSpeeds(other.getWindSpeeds());
                }
                if (other.hasUvi()) {
                    setUvi(other.getUvi());
                }
                if (other.hasRealFeel()) {
                    setRealFeel(other.getRealFeel());
                }
                if (other.hasSunRise()) {
                    setSunRise(other.getSunRise());
                }
                if (other.hasSunSet()) {
                    setSunSet(other.getSunSet());
                }
                if (other.hasTips()) {
                    setTips(other.getTips());
                }
                if (other.hasWarnId()) {
                    setWarnId(other.getWarnId());
                }
                if (other.hasWarnTitle()) {
                    setWarnTitle(other.getWarnTitle());
                }
                if (other.hasWarnDesc()) {
                    setWarnDesc(other.getWarnDesc());
                }
                if (other.hasComfortId()) {
                    setComfortId(other.getComfortId());
                }
                if (other.hasSpecialWeather()) {
                    setSpecialWeather(other.getSpecialWeather());
                }
                if (other.hasUpdatetime()) {
                    setUpdatetime(other.getUpdatetime());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            icon_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            temperature_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            condition_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            conditionId_ = input.readInt32();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            humidity_ = input.readInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            pressure_ = input.readInt32();
                            break;
                        }
                        case 58: {
                            bitField0_ |= 0x00000040;
                            windDir_ = input.readBytes();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000080;
                            windLevel_ = input.readInt32();
                            break;
                        }
                        case 73: {
                            bitField0_ |= 0x00000100;
                            windSpeeds_ = input.readDouble();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000200;
                            uvi_ = input.readBytes();
                            break;
                        }
                        case 88: {
                            bitField0_ |= 0x00000400;
                            realFeel_ = input.readInt32();
                            break;
                        }
                        case 96: {
                            bitField0_ |= 0x00000800;
                            sunRise_ = input.readInt64();
                            break;
                        }
                        case 104: {
                            bitField0_ |= 0x00001000;
                            sunSet_ = input.readInt64();
                            break;
                        }
                        case 114: {
                            bitField0_ |= 0x00002000;
                            tips_ = input.readBytes();
                            break;
                        }
                        case 120: {
                            bitField0_ |= 0x00004000;
                            warnId_ = input.readInt32();
                            break;
                        }
                        case 130: {
                            bitField0_ |= 0x00008000;
                            warnTitle_ = input.readBytes();
                            break;
                        }
                        case 138: {
                            bitField0_ |= 0x00010000;
                            warnDesc_ = input.readBytes();
                            break;
                        }
                        case 144: {
                            bitField0_ |= 0x00020000;
                            comfortId_ = input.readInt32();
                            break;
                        }
                        case 152: {
                            bitField0_ |= 0x00040000;
                            specialWeather_ = input.readInt32();
                            break;
                        }
                        case 160: {
                            bitField0_ |= 0x00080000;
                            updatetime_ = input.readInt64();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasIcon() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public int getIcon() {
                return icon_;
            }

            public Builder setIcon(int value) {
                bitField0_ |= 0x00000001;
                icon_ = value;
                return this;
            }

            @Override
            public boolean hasTemperature() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public int getTemperature() {
                return temperature_;
            }

            public Builder setTemperature(int value) {
                bitField0_ |= 0x00000002;
                temperature_ = value;
                return this;
            }

            @Override
            public boolean hasCondition() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public String getCondition() {
                Object ref = condition_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    condition_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setCondition(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                condition_ = value;
                return this;
            }

            @Override
            public boolean hasConditionId() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public int getConditionId() {
                return conditionId_;
            }

            public Builder setConditionId(int value) {
                bitField0_ |= 0x00000008;
                conditionId_ = value;
                return this;
            }

            @Override
            public boolean hasHumidity() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public int getHumidity() {
                return humidity_;
            }

            public Builder setHumidity(int value) {
                bitField0_ |= 0x00000010;
                humidity_ = value;
                return this;
            }

            @Override
            public boolean hasPressure() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            @Override
            public int getPressure() {
                return pressure_;
            }

            public Builder setPressure(int value) {
                bitField0_ |= 0x00000020;
                pressure_ = value;
                return this;
            }

            @Override
            public boolean hasWindDir() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            @Override
            public String getWindDir() {
                Object ref = windDir_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    windDir_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWindDir(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000040;
                windDir_ = value;
                return this;
            }

            @Override
            public boolean hasWindLevel() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            @Override
            public int getWindLevel() {
                return windLevel_;
            }

            public Builder setWindLevel(int value) {
                bitField0_ |= 0x00000080;
                windLevel_ = value;
                return this;
            }

            @Override
            public boolean hasWindSpeeds() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            @Override
            public double getWindSpeeds() {
                return windSpeeds_;
            }

            public Builder setWindSpeeds(double value) {
                bitField0_ |= 0x00000100;
                windSpeeds_ = value;
                return this;
            }

            @Override
            public boolean hasUvi() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            @Override
            public String getUvi() {
                Object ref = uvi_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    uvi_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setUvi(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000200;
                uvi_ = value;
                return this;
            }

            @Override
            public boolean hasRealFeel() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            @Override
            public int getRealFeel() {
                return realFeel_;
            }

            public Builder setRealFeel(int value) {
                bitField0_ |= 0x00000400;
                realFeel_ = value;
                return this;
            }

            @Override
            public boolean hasSunRise() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            @Override
            public long getSunRise() {
                return sunRise_;
            }

            public Builder setSunRise(long value) {
                bitField0_ |= 0x00000800;
                sunRise_ = value;
                return this;
            }

            @Override
            public boolean hasSunSet() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            @Override
            public long getSunSet() {
                return sunSet_;
            }

            public Builder setSunSet(long value) {
                bitField0_ |= 0x00001000;
                sunSet_ = value;
                return this;
            }

            @Override
            public boolean hasTips() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            @Override
            public String getTips() {
                Object ref = tips_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    tips_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setTips(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00002000;
                tips_ = value;
                return this;
            }

            @Override
            public boolean hasWarnId() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            @Override
            public int getWarnId() {
                return warnId_;
            }

            public Builder setWarnId(int value) {
                bitField0_ |= 0x00004000;
                warnId_ = value;
                return this;
            }

            @Override
            public boolean hasWarnTitle() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }

            @Override
            public String getWarnTitle() {
                Object ref = warnTitle_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    warnTitle_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWarnTitle(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00008000;
                warnTitle_ = value;
                return this;
            }

            @Override
            public boolean hasWarnDesc() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }

            @Override
            public String getWarnDesc() {
                Object ref = warnDesc_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    warnDesc_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWarnDesc(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00010000;
                warnDesc_ = value;
                return this;
            }

            @Override
            public boolean hasComfortId() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }

            @Override
            public int getComfortId() {
                return comfortId_;
            }

            public Builder setComfortId(int value) {
                bitField0_ |= 0x00020000;
                comfortId_ = value;
                return this;
            }

            @Override
            public boolean hasSpecialWeather() {
                return ((bitField0_ & 0x00040000) == 0x00040000);
            }

            @Override
            public int getSpecialWeather() {
                return specialWeather_;
            }

            public Builder setSpecialWeather(int value) {
                bitField0_ |= 0x00040000;
                specialWeather_ = value;
                return this;
            }

            @Override
            public boolean hasUpdatetime() {
                return ((bitField0_ & 0x00080000) == 0x00080000);
            }

            @Override
            public long getUpdatetime() {
                return updatetime_;
            }

            public Builder setUpdatetime(long value) {
                bitField0_ |= 0x00080000;
                updatetime_ = value;
                return this;
            }
        }
    }

    public interface ForecastDayListOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasUpdatetime();

        long getUpdatetime();

        List<ForecastDay> getDayList();

        ForecastDay getDay(int index);

        int getDayCount();
    }

    /**
     * Daily forecast. Immutable; use Builder to create or derive one.
     */
    public static final class ForecastDayList extends
            GeneratedMessageLite implements
            ForecastDayListOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final ForecastDayList DEFAULT_INSTANCE = new ForecastDayList(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private ForecastDayList(Builder builder) {
            super(builder);
        }

        private ForecastDayList(boolean noInit) {
        }

        public static ForecastDayList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ForecastDayList getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int UPDATETIME_FIELD_NUMBER = 1;
        private long updatetime_;

        @Override
        public boolean hasUpdatetime() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public long getUpdatetime() {
            return updatetime_;
        }

        public static final int DAY_FIELD_NUMBER = 2;
        private List<ForecastDay> day_;

        @Override
        public List<ForecastDay> getDayList() {
            return day_;
        }

        @Override
        public int getDayCount() {
            return day_.size();
        }

        @Override
        public ForecastDay getDay(int index) {
            return day_.get(index);
        }

        private void initFields() {
            updatetime_ = 0L;
            day_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, updatetime_);
            }
            for (int i = 0; i < day_.size(); i++) {
                output.writeMessage(2, day_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(1, updatetime_);
            }
            for (int i = 0; i < day_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, day_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ForecastDayList parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ForecastDayList parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static ForecastDayList parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ForecastDayList prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ForecastDayList, Builder> implements
                ForecastDayListOrBuilder {
            private int bitField0_;
            private long updatetime_;
            private List<ForecastDay> day_ = Collections.emptyList();

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private ForecastDayList buildParsed() throws InvalidProtocolBufferException {
                ForecastDayList result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            private void ensureDayIsMutable() {
                if ((bitField0_ & 0x00000002) != 0x00000002) {
                    day_ = new ArrayList<ForecastDay>(day_);
                    bitField0_ |= 0x00000002;
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                updatetime_ = 0L;
                bitField0_ &= ~0x00000001;
                day_ = Collections.emptyList();
                bitField0_ &= ~0x00000002;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public ForecastDayList getDefaultInstanceForType() {
                return ForecastDayList.getDefaultInstance();
            }

            @Override
            public ForecastDayList build() {
                ForecastDayList result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ForecastDayList buildPartial() {
                ForecastDayList result = new ForecastDayList(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.updatetime_ = updatetime_;
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    day_ = Collections.unmodifiableList(day_);
                    bitField0_ &= ~0x00000002;
                }
                result.day_ = day_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(ForecastDayList other) {
                if (other == ForecastDayList.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUpdatetime()) {
                    setUpdatetime(other.getUpdatetime());
                }
                if (!other.day_.isEmpty()) {
                    if (day_.isEmpty()) {
                        day_ = other.day_;
                        bitField0_ &= ~0x00000002;
                    } else {
                        ensureDayIsMutable();
                        day_.addAll(other.day_);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            updatetime_ = input.readInt64();
                            break;
                        }
                        case 18: {
                            ForecastDay.Builder subBuilder = ForecastDay.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addDay(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasUpdatetime() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public long getUpdatetime() {
                return updatetime_;
            }

            public Builder setUpdatetime(long value) {
                bitField0_ |= 0x00000001;
                updatetime_ = value;
                return this;
            }

            @Override
            public List<ForecastDay> getDayList() {
                return Collections.unmodifiableList(day_);
            }

            @Override
            public int getDayCount() {
                return day_.size();
            }

            @Override
            public ForecastDay getDay(int index) {
                return day_.get(index);
            }

            public Builder setDay(int index, ForecastDay value) {
                Objects.requireNonNull(value);
                ensureDayIsMutable();
                day_.set(index, value);
                return this;
            }

            public Builder addDay(ForecastDay value) {
                Objects.requireNonNull(value);
                ensureDayIsMutable();
                day_.add(value);
                return this;
            }

            public Builder addDay(ForecastDay.Builder builderForValue) {
                ensureDayIsMutable();
                day_.add(builderForValue.build());
                return this;
            }

            public Builder addAllDay(Iterable<? extends ForecastDay> values) {
                ensureDayIsMutable();
                AbstractMessageLite.Builder.addAll(values, day_);
                return this;
            }

            public Builder clearDay() {
                day_ = Collections.emptyList();
                bitField0_ &= ~0x00000002;
                return this;
            }
        }
    }

    public interface ForecastDayOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasIconDay();

        int getIconDay();

        boolean hasIconNight();

        int getIconNight();

        boolean hasConditionDay();

        String getConditionDay();

        boolean hasConditionNight();

        String getConditionNight();

        boolean hasTemperatureHigh();

        int getTemperatureHigh();

        boolean hasTemperatureLow();

        int getTemperatureLow();

        boolean hasWindLevelDay();

        String getWindLevelDay();

        boolean hasWindLevelNight();

        String getWindLevelNight();

        boolean hasWindDirDay();

        String getWindDirDay();

        boolean hasWindDirNight();

        String getWindDirNight();

        boolean hasSunRise();

        long getSunRise();

        boolean hasSunSet();

        long getSunSet();

        boolean hasPredictDate();

        long getPredictDate();

        boolean hasWindSpeedDay();

        int getWindSpeedDay();

        boolean hasWindSpeedNight();

        int getWindSpeedNight();

        boolean hasLimitTail();

        String getLimitTail();

        boolean hasLimitType();

        int getLimitType();

        boolean hasLimitNumber();

        String getLimitNumber();

        boolean hasWindLevelDesc();

        String getWindLevelDesc();

        boolean hasWindDirDesc();

        String getWindDirDesc();

        boolean hasWindSpeedDays();

        double getWindSpeedDays();

        boolean hasWindSpeedNights();

        double getWindSpeedNights();

        boolean hasLunarDate();

        String getLunarDate();

        boolean hasAqiDescription();

        String getAqiDescription();

        boolean hasAqiLevel();

        int getAqiLevel();

        boolean hasAqiValue();

        int getAqiValue();

        boolean hasAqiBriefDescription();

        String getAqiBriefDescription();
    }

    /**
     * One day of the daily forecast. Immutable; use Builder to create or derive one.
     */
    public static final class ForecastDay extends
            GeneratedMessageLite implements
            ForecastDayOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final ForecastDay DEFAULT_INSTANCE = new ForecastDay(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private ForecastDay(Builder builder) {
            super(builder);
        }

        private ForecastDay(boolean noInit) {
        }

        public static ForecastDay getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ForecastDay getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int ICON_DAY_FIELD_NUMBER = 1;
        private int iconDay_;

        @Override
        public boolean hasIconDay() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getIconDay() {
            return iconDay_;
        }

        public static final int ICON_NIGHT_FIELD_NUMBER = 2;
        private int iconNight_;

        @Override
        public boolean hasIconNight() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getIconNight() {
            return iconNight_;
        }

        public static final int CONDITION_DAY_FIELD_NUMBER = 3;
        private Object conditionDay_;

        @Override
        public boolean hasConditionDay() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public String getConditionDay() {
            Object ref = conditionDay_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    conditionDay_ = s;
                }
                return s;
            }
        }

        private ByteString getConditionDayBytes() {
            Object ref = conditionDay_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                conditionDay_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CONDITION_NIGHT_FIELD_NUMBER = 4;
        private Object conditionNight_;

        @Override
        public boolean hasConditionNight() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public String getConditionNight() {
            Object ref = conditionNight_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    conditionNight_ = s;
                }
                return s;
            }
        }

        private ByteString getConditionNightBytes() {
            Object ref = conditionNight_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                conditionNight_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TEMPERATURE_HIGH_FIELD_NUMBER = 5;
        private int temperatureHigh_;

        @Override
        public boolean hasTemperatureHigh() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public int getTemperatureHigh() {
            return temperatureHigh_;
        }

        public static final int TEMPERATURE_LOW_FIELD_NUMBER = 6;
        private int temperatureLow_;

        @Override
        public boolean hasTemperatureLow() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public int getTemperatureLow() {
            return temperatureLow_;
        }

        public static final int WIND_LEVEL_DAY_FIELD_NUMBER = 7;
        private Object windLevelDay_;

        @Override
        public boolean hasWindLevelDay() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public String getWindLevelDay() {
            Object ref = windLevelDay_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    windLevelDay_ = s;
                }
                return s;
            }
        }

        private ByteString getWindLevelDayBytes() {
            Object ref = windLevelDay_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                windLevelDay_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WIND_LEVEL_NIGHT_FIELD_NUMBER = 8;
        private Object windLevelNight_;

        @Override
        public boolean hasWindLevelNight() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public String getWindLevelNight() {
            Object ref = windLevelNight_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    windLevelNight_ = s;
                }
                return s;
            }
        }

        private ByteString getWindLevelNightBytes() {
            Object ref = windLevelNight_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                windLevelNight_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WIND_DIR_DAY_FIELD_NUMBER = 9;
        private Object windDirDay_;

        @Override
        public boolean hasWindDirDay() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        @Override
        public String getWindDirDay() {
            Object ref = windDirDay_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    windDirDay_ = s;
                }
                return s;
            }
        }

        private ByteString getWindDirDayBytes() {
            Object ref = windDirDay_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                windDirDay_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WIND_DIR_NIGHT_FIELD_NUMBER = 10;
        private Object windDirNight_;

        @Override
        public boolean hasWindDirNight() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        @Override
        public String getWindDirNight() {
            Object ref = windDirNight_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    windDirNight_ = s;
                }
                return s;
            }
        }

        private ByteString getWindDirNightBytes() {
            Object ref = windDirNight_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                windDirNight_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SUN_RISE_FIELD_NUMBER = 11;
        private long sunRise_;

        @Override
        public boolean hasSunRise() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        @Override
        public long getSunRise() {
            return sunRise_;
        }

        public static final int SUN_SET_FIELD_NUMBER = 12;
        private long sunSet_;

        @Override
        public boolean hasSunSet() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        @Override
        public long getSunSet() {
            return sunSet_;
        }

        public static final int PREDICT_DATE_FIELD_NUMBER = 13;
        private long predictDate_;

        @Override
        public boolean hasPredictDate() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        @Override
        public long getPredictDate() {
            return predictDate_;
        }

        public static final int WIND_SPEED_DAY_FIELD_NUMBER = 14;
        private int windSpeedDay_;

        @Override
        public boolean hasWindSpeedDay() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        @Override
        public int getWindSpeedDay() {
            return windSpeedDay_;
        }

        public static final int WIND_SPEED_NIGHT_FIELD_NUMBER = 15;
        private int windSpeedNight_;

        @Override
        public boolean hasWindSpeedNight() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        @Override
        public int getWindSpeedNight() {
            return windSpeedNight_;
        }

        public static final int LIMIT_TAIL_FIELD_NUMBER = 16;
        private Object limitTail_;

        @Override
        public boolean hasLimitTail() {
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }

        @Override
        public String getLimitTail() {
            Object ref = limitTail_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    limitTail_ = s;
                }
                return s;
            }
        }

        private ByteString getLimitTailBytes() {
            Object ref = limitTail_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                limitTail_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int LIMIT_TYPE_FIELD_NUMBER = 17;
        private int limitType_;

        @Override
        public boolean hasLimitType() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }

        @Override
        public int getLimitType() {
            return limitType_;
        }

        public static final int LIMIT_NUMBER_FIELD_NUMBER = 18;
        private Object limitNumber_;

        @Override
        public boolean hasLimitNumber() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }

        @Override
        public String getLimitNumber() {
            Object ref = limitNumber_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    limitNumber_ = s;
                }
                return s;
            }
        }

        private ByteString getLimitNumberBytes() {
            Object ref = limitNumber_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                limitNumber_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WIND_LEVEL_DESC_FIELD_NUMBER = 19;
        private Object windLevelDesc_;

        @Override
        public boolean hasWindLevelDesc() {
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }

        @Override
        public String getWindLevelDesc() {
            Object ref = windLevelDesc_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    windLevelDesc_ = s;
                }
                return s;
            }
        }

        private ByteString getWindLevelDescBytes() {
            Object ref = windLevelDesc_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                windLevelDesc_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WIND_DIR_DESC_FIELD_NUMBER = 20;
        private Object windDirDesc_;

        @Override
        public boolean hasWindDirDesc() {
            return ((bitField0_ & 0x00080000) == 0x00080000);
        }

        @Override
        public String getWindDirDesc() {
            Object ref = windDirDesc_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    windDirDesc_ = s;
                }
                return s;
            }
        }

        private ByteString getWindDirDescBytes() {
            Object ref = windDirDesc_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                windDirDesc_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WIND_SPEED_DAYS_FIELD_NUMBER = 21;
        private double windSpeedDays_;

        @Override
        public boolean hasWindSpeedDays() {
            return ((bitField0_ & 0x00100000) == 0x00100000);
        }

        @Override
        public double getWindSpeedDays() {
            return windSpeedDays_;
        }

        public static final int WIND_SPEED_NIGHTS_FIELD_NUMBER = 22;
        private double windSpeedNights_;

        @Override
        public boolean hasWindSpeedNights() {
            return ((bitField0_ & 0x00200000) == 0x00200000);
        }

        @Override
        public double getWindSpeedNights() {
            return windSpeedNights_;
        }

        public static final int LUNAR_DATE_FIELD_NUMBER = 23;
        private Object lunarDate_;

        @Override
        public boolean hasLunarDate() {
            return ((bitField0_ & 0x00400000) == 0x00400000);
        }

        @Override
        public String getLunarDate() {
            Object ref = lunarDate_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    lunarDate_ = s;
                }
                return s;
            }
        }

        private ByteString getLunarDateBytes() {
            Object ref = lunarDate_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                lunarDate_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int AQI_DESCRIPTION_FIELD_NUMBER = 24;
        private Object aqiDescription_;

        @Override
        public boolean hasAqiDescription() {
            return ((bitField0_ & 0x00800000) == 0x00800000);
        }

        @Override
        public String getAqiDescription() {
            Object ref = aqiDescription_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    aqiDescription_ = s;
                }
                return s;
            }
        }

        private ByteString getAqiDescriptionBytes() {
            Object ref = aqiDescription_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                aqiDescription_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int AQI_LEVEL_FIELD_NUMBER = 25;
        private int aqiLevel_;

        @Override
        public boolean hasAqiLevel() {
            return ((bitField0_ & 0x01000000) == 0x01000000);
        }

        @Override
        public int getAqiLevel() {
            return aqiLevel_;
        }

        public static final int AQI_VALUE_FIELD_NUMBER = 26;
        private int aqiValue_;

        @Override
        public boolean hasAqiValue() {
            return ((bitField0_ & 0x02000000) == 0x02000000);
        }

        @Override
        public int getAqiValue() {
            return aqiValue_;
        }

        public static final int AQI_BRIEF_DESCRIPTION_FIELD_NUMBER = 27;
        private Object aqiBriefDescription_;

        @Override
        public boolean hasAqiBriefDescription() {
            return ((bitField0_ & 0x04000000) == 0x04000000);
        }

        @Override
        public String getAqiBriefDescription() {
            Object ref = aqiBriefDescription_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    aqiBriefDescription_ = s;
                }
                return s;
            }
        }

        private ByteString getAqiBriefDescriptionBytes() {
            Object ref = aqiBriefDescription_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                aqiBriefDescription_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private void initFields() {
            iconDay_ = 0;
            iconNight_ = 0;
            conditionDay_ = "";
            conditionNight_ = "";
            temperatureHigh_ = 0;
            temperatureLow_ = 0;
            windLevelDay_ = "";
            windLevelNight_ = "";
            windDirDay_ = "";
            windDirNight_ = "";
            sunRise_ = 0L;
            sunSet_ = 0L;
            predictDate_ = 0L;
            windSpeedDay_ = 0;
            windSpeedNight_ = 0;
            limitTail_ = "";
            limitType_ = 0;
            limitNumber_ = "";
            windLevelDesc_ = "";
            windDirDesc_ = "";
            windSpeedDays_ = 0D;
            windSpeedNights_ = 0D;
            lunarDate_ = "";
            aqiDescription_ = "";
            aqiLevel_ = 0;
            aqiValue_ = 0;
            aqiBriefDescription_ = "";
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, iconDay_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, iconNight_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getConditionDayBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getConditionNightBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, temperatureHigh_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, temperatureLow_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getWindLevelDayBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(8, getWindLevelNightBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(9, getWindDirDayBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBytes(10, getWindDirNightBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeInt64(11, sunRise_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeInt64(12, sunSet_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeInt64(13, predictDate_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeInt32(14, windSpeedDay_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeInt32(15, windSpeedNight_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                output.writeBytes(16, getLimitTailBytes());
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeInt32(17, limitType_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeBytes(18, getLimitNumberBytes());
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                output.writeBytes(19, getWindLevelDescBytes());
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                output.writeBytes(20, getWindDirDescBytes());
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                output.writeDouble(21, windSpeedDays_);
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                output.writeDouble(22, windSpeedNights_);
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                output.writeBytes(23, getLunarDateBytes());
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                output.writeBytes(24, getAqiDescriptionBytes());
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                output.writeInt32(25, aqiLevel_);
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                output.writeInt32(26, aqiValue_);
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                output.writeBytes(27, getAqiBriefDescriptionBytes());
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, iconDay_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, iconNight_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getConditionDayBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getConditionNightBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt32Size(5, temperatureHigh_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(6, temperatureLow_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getWindLevelDayBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeBytesSize(8, getWindLevelNightBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeBytesSize(9, getWindDirDayBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeBytesSize(10, getWindDirNightBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeInt64Size(11, sunRise_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeInt64Size(12, sunSet_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeInt64Size(13, predictDate_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeInt32Size(14, windSpeedDay_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += CodedOutputStream
                        .computeInt32Size(15, windSpeedNight_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                size += CodedOutputStream
                        .computeBytesSize(16, getLimitTailBytes());
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += CodedOutputStream
                        .computeInt32Size(17, limitType_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                size += CodedOutputStream
                        .computeBytesSize(18, getLimitNumberBytes());
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                size += CodedOutputStream
                        .computeBytesSize(19, getWindLevelDescBytes());
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                size += CodedOutputStream
                        .computeBytesSize(20, getWindDirDescBytes());
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                size += CodedOutputStream
                        .computeDoubleSize(21, windSpeedDays_);
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                size += CodedOutputStream
                        .computeDoubleSize(22, windSpeedNights_);
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                size += CodedOutputStream
                        .computeBytesSize(23, getLunarDateBytes());
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                size += CodedOutputStream
                        .computeBytesSize(24, getAqiDescriptionBytes());
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                size += CodedOutputStream
                        .computeInt32Size(25, aqiLevel_);
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                size += CodedOutputStream
                        .computeInt32Size(26, aqiValue_);
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                size += CodedOutputStream
                        .computeBytesSize(27, getAqiBriefDescriptionBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ForecastDay parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ForecastDay parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static ForecastDay parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ForecastDay prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ForecastDay, Builder> implements
                ForecastDayOrBuilder {
            private int bitField0_;
            private int iconDay_;
            private int iconNight_;
            private Object conditionDay_ = "";
            private Object conditionNight_ = "";
            private int temperatureHigh_;
            private int temperatureLow_;
            private Object windLevelDay_ = "";
            private Object windLevelNight_ = "";
            private Object windDirDay_ = "";
            private Object windDirNight_ = "";
            private long sunRise_;
            private long sunSet_;
            private long predictDate_;
            private int windSpeedDay_;
            private int windSpeedNight_;
            private Object limitTail_ = "";
            private int limitType_;
            private Object limitNumber_ = "";
            private Object windLevelDesc_ = "";
            private Object windDirDesc_ = "";
            private double windSpeedDays_;
            private double windSpeedNights_;
            private Object lunarDate_ = "";
            private Object aqiDescription_ = "";
            private int aqiLevel_;
            private int aqiValue_;
            private Object aqiBriefDescription_ = "";

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private ForecastDay buildParsed() throws InvalidProtocolBufferException {
                ForecastDay result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                iconDay_ = 0;
                bitField0_ &= ~0x00000001;
                iconNight_ = 0;
                bitField0_ &= ~0x00000002;
                conditionDay_ = "";
                bitField0_ &= ~0x00000004;
                conditionNight_ = "";
                bitField0_ &= ~0x00000008;
                temperatureHigh_ = 0;
                bitField0_ &= ~0x00000010;
                temperatureLow_ = 0;
                bitField0_ &= ~0x00000020;
                windLevelDay_ = "";
                bitField0_ &= ~0x00000040;
                windLevelNight_ = "";
                bitField0_ &= ~0x00000080;
                windDirDay_ = "";
                bitField0_ &= ~0x00000100;
                windDirNight_ = "";
                bitField0_ &= ~0x00000200;
                sunRise_ = 0L;
                bitField0_ &= ~0x00000400;
                sunSet_ = 0L;
                bitField0_ &= ~0x00000800;
                predictDate_ = 0L;
                bitField0_ &= ~0x00001000;
                windSpeedDay_ = 0;
                bitField0_ &= ~0x00002000;
                windSpeedNight_ = 0;
                bitField0_ &= ~0x00004000;
                limitTail_ = "";
                bitField0_ &= ~0x00008000;
                limitType_ = 0;
                bitField0_ &= ~0x00010000;
                limitNumber_ = "";
                bitField0_ &= ~0x00020000;
                windLevelDesc_ = "";
                bitField0_ &= ~0x00040000;
                windDirDesc_ = "";
                bitField0_ &= ~0x00080000;
                windSpeedDays_ = 0D;
                bitField0_ &= ~0x00100000;
                windSpeedNights_ = 0D;
                bitField0_ &= ~0x00200000;
                lunarDate_ = "";
                bitField0_ &= ~0x00400000;
                aqiDescription_ = "";
                bitField0_ &= ~0x00800000;
                aqiLevel_ = 0;
                bitField0_ &= ~0x01000000;
                aqiValue_ = 0;
                bitField0_ &= ~0x02000000;
                aqiBriefDescription_ = "";
                bitField0_ &= ~0x04000000;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public ForecastDay getDefaultInstanceForType() {
                return ForecastDay.getDefaultInstance();
            }

            @Override
            public ForecastDay build() {
                ForecastDay result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ForecastDay buildPartial() {
                ForecastDay result = new ForecastDay(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.iconDay_ = iconDay_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.iconNight_ = iconNight_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.conditionDay_ = conditionDay_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.conditionNight_ = conditionNight_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.temperatureHigh_ = temperatureHigh_;
                if (((fromBitField0_ & 0x00000020) == 0x00000020)) {
                    toBitField0_ |= 0x00000020;
                }
                result.temperatureLow_ = temperatureLow_;
                if (((fromBitField0_ & 0x00000040) == 0x00000040)) {
                    toBitField0_ |= 0x00000040;
                }
                result.windLevelDay_ = windLevelDay_;
                if (((fromBitField0_ & 0x00000080) == 0x00000080)) {
                    toBitField0_ |= 0x00000080;
                }
                result.windLevelNight_ = windLevelNight_;
                if (((fromBitField0_ & 0x00000100) == 0x00000100)) {
                    toBitField0_ |= 0x00000100;
                }
                result.windDirDay_ = windDirDay_;
                if (((fromBitField0_ & 0x00000200) == 0x00000200)) {
                    toBitField0_ |= 0x00000200;
                }
                result.windDirNight_ = windDirNight_;
                if (((fromBitField0_ & 0x00000400) == 0x00000400)) {
                    toBitField0_ |= 0x00000400;
                }
                result.sunRise_ = sunRise_;
                if (((fromBitField0_ & 0x00000800) == 0x00000800)) {
                    toBitField0_ |= 0x00000800;
                }
                result.sunSet_ = sunSet_;
                if (((fromBitField0_ & 0x00001000) == 0x00001000)) {
                    toBitField0_ |= 0x00001000;
                }
                result.predictDate_ = predictDate_;
                if (((fromBitField0_ & 0x00002000) == 0x00002000)) {
                    toBitField0_ |= 0x00002000;
                }
                result.windSpeedDay_ = windSpeedDay_;
                if (((fromBitField0_ & 0x00004000) == 0x00004000)) {
                    toBitField0_ |= 0x00004000;
                }
                result.windSpeedNight_ = windSpeedNight_;
                if (((fromBitField0_ & 0x00008000) == 0x00008000)) {
                    toBitField0_ |= 0x00008000;
                }
                result.limitTail_ = limitTail_;
                if (((fromBitField0_ & 0x00010000) == 0x00010000)) {
                    toBitField0_ |= 0x00010000;
                }
                result.limitType_ = limitType_;
                if (((fromBitField0_ & 0x00020000) == 0x00020000)) {
                    toBitField0_ |= 0x00020000;
                }
                result.limitNumber_ = limitNumber_;
                if (((fromBitField0_ & 0x00040000) == 0x00040000)) {
                    toBitField0_ |= 0x00040000;
                }
                result.windLevelDesc_ = windLevelDesc_;
                if (((fromBitField0_ & 0x00080000) == 0x00080000)) {
                    toBitField0_ |= 0x00080000;
                }
                result.windDirDesc_ = windDirDesc_;
                if (((fromBitField0_ & 0x00100000) == 0x00100000)) {
                    toBitField0_ |= 0x00100000;
                }
                result.windSpeedDays_ = windSpeedDays_;
                if (((fromBitField0_ & 0x00200000) == 0x00200000)) {
                    toBitField0_ |= 0x00200000;
                }
                result.windSpeedNights_ = windSpeedNights_;
                if (((fromBitField0_ & 0x00400000) == 0x00400000)) {
                    toBitField0_ |= 0x00400000;
                }
                result.lunarDate_ = lunarDate_;
                if (((fromBitField0_ & 0x00800000) == 0x00800000)) {
                    toBitField0_ |= 0x00800000;
                }
                result.aqiDescription_ = aqiDescription_;
                if (((fromBitField0_ & 0x01000000) == 0x01000000)) {
                    toBitField0_ |= 0x01000000;
                }
                result.aqiLevel_ = aqiLevel_;
                if (((fromBitField0_ & 0x02000000) == 0x02000000)) {
                    toBitField0_ |= 0x02000000;
                }
                result.aqiValue_ = aqiValue_;
                if (((fromBitField0_ & 0x04000000) == 0x04000000)) {
                    toBitField0_ |= 0x04000000;
                }
                result.aqiBriefDescription_ = aqiBriefDescription_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(ForecastDay other) {
                if (other == ForecastDay.getDefaultInstance()) {
                    return this;
                }
                if (other.hasIconDay()) {
                    setIconDay(other.getIconDay());
                }
                if (other.hasIconNight()) {
                    setIconNight(other.getIconNight());
                }
                if (other.hasConditionDay()) {
                    setConditionDay(other.getConditionDay());
                }
                if (other.hasConditionNight()) {
                    setConditionNight(other.getConditionNight());
                }
                if (other.hasTemperatureHigh()) {
                    setTemperatureHigh(other.getTemperatureHigh());
                }
                if (other.hasTemperatureLow()) {
                    setTemperatureLow(other.getTemperatureLow());
                }
                if (other.hasWindLevelDay()) {
                    setWindLevelDay(other.getWindLevelDay());
                }
                if (other.hasWindLevelNight()) {
                    setWindLevelNight(other.getWindLevelNight());
                }
                if (other.hasWindDirDay()) {
                    setWindDirDay(other.getWindDirDay());
                }
                if (other.hasWindDirNight()) {
                    setWindDirNight(other.getWindDirNight());
                }
                if (other.hasSunRise()) {
                    setSunRise(other.getSunRise());
                }
                if (other.hasSunSet()) {
                    setSunSet(other.getSunSet());
                }
                if (other.hasPredictDate()) {
                    setPredictDate(other.getPredictDate());
                }
                if (other.hasWindSpeedDay()) {
                    setWindSpeedDay(other.getWindSpeedDay());
                }
                if (other.hasWindSpeedNight()) {
                    setWindSpeedNight(other.getWindSpeedNight());
                }
                if (other.hasLimitTail()) {
                    setLimitTail(other.getLimitTail());
                }
                if (other.hasLimitType()) {
                    setLimitType(other.getLimitType());
                }
                if (other.hasLimitNumber()) {
                    setLimitNumber(other.getLimitNumber());
                }
                if (other.hasWindLevelDesc()) {
                    setWindLevelDesc(other.getWindLevelDesc());
                }
                if (other.hasWindDirDesc()) {
                    setWindDirDesc(other.getWindDirDesc());
                }
                if (other.hasWindSpeedDays()) {
                    setWindSpeedDays(other.getWindSpeedDays());
                }
                if (other.hasWindSpeedNights()) {
                    setWindSpeedNights(other.getWindSpeedNights());
                }
                if (other.hasLunarDate()) {
                    setLunarDate(other.getLunarDate());
                }
                if (other.hasAqiDescription()) {
                    setAqiDescription(other.getAqiDescription());
                }
                if (other.hasAqiLevel()) {
                    setAqiLevel(other.getAqiLevel());
                }
                if (other.hasAqiValue()) {
                    setAqiValue(other.getAqiValue());
                }
                if (other.hasAqiBriefDescription()) {
                    setAqiBriefDescription(other.getAqiBriefDescription());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            iconDay_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            iconNight_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            conditionDay_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            conditionNight_ = input.readBytes();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            temperatureHigh_ = input.readInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            temperatureLow_ = input.readInt32();
                            break;
                        }
                        case 58: {
                            bitField0_ |= 0x00000040;
                            windLevelDay_ = input.readBytes();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000080;
                            windLevelNight_ = input.readBytes();
                            break;
                        }
                        case 74: {
                            bitField0_ |= 0x00000100;
                            windDirDay_ = input.readBytes();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000200;
                            windDirNight_ = input.readBytes();
                            break;
                        }
                        case 88: {
                            bitField0_ |= 0x00000400;
                            sunRise_ = input.readInt64();
                            break;
                        }
                        case 96: {
                            bitField0_ |= 0x00000800;
                            sunSet_ = input.readInt64();
                            break;
                        }
                        case 104: {
                            bitField0_ |= 0x00001000;
                            predictDate_ = input.readInt64();
                            break;
                        }
                        case 112: {
                            bitField0_ |= 0x00002000;
                            windSpeedDay_ = input.readInt32();
                            break;
                        }
                        case 120: {
                            bitField0_ |= 0x00004000;
                            windSpeedNight_ = input.readInt32();
                            break;
                        }
                        case 130: {
                            bitField0_ |= 0x00008000;
                            limitTail_ = input.readBytes();
                            break;
                        }
                        case 136: {
                            bitField0_ |= 0x00010000;
                            limitType_ = input.readInt32();
                            break;
                        }
                        case 146: {
                            bitField0_ |= 0x00020000;
                            limitNumber_ = input.readBytes();
                            break;
                        }
                        case 154: {
                            bitField0_ |= 0x00040000;
                            windLevelDesc_ = input.readBytes();
                            break;
                        }
                        case 162: {
                            bitField0_ |= 0x00080000;
                            windDirDesc_ = input.readBytes();
                            break;
                        }
                        case 169: {
                            bitField0_ |= 0x00100000;
                            windSpeedDays_ = input.readDouble();
                            break;
                        }
                        case 177: {
                            bitField0_ |= 0x00200000;
                            windSpeedNights_ = input.readDouble();
                            break;
                        }
                        case 186: {
                            bitField0_ |= 0x00400000;
                            lunarDate_ = input.readBytes();
                            break;
                        }
                        case 194: {
                            bitField0_ |= 0x00800000;
                            aqiDescription_ = input.readBytes();
                            break;
                        }
                        case 200: {
                            bitField0_ |= 0x01000000;
                            aqiLevel_ = input.readInt32();
                            break;
                        }
                        case 208: {
                            bitField0_ |= 0x02000000;
                            aqiValue_ = input.readInt32();
                            break;
                        }
                        case 218: {
                            bitField0_ |= 0x04000000;
                            aqiBriefDescription_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasIconDay() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public int getIconDay() {
                return iconDay_;
            }

            public Builder setIconDay(int value) {
                bitField0_ |= 0x00000001;
                iconDay_ = value;
                return this;
            }

            @Override
            public boolean hasIconNight() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public int getIconNight() {
                return iconNight_;
            }

            public Builder setIconNight(int value) {
                bitField0_ |= 0x00000002;
                iconNight_ = value;
                return this;
            }

            @Override
            public boolean hasConditionDay() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public String getConditionDay() {
                Object ref = conditionDay_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    conditionDay_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setConditionDay(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                conditionDay_ = value;
                return this;
            }

            @Override
            public boolean hasConditionNight() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public String getConditionNight() {
                Object ref = conditionNight_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    conditionNight_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setConditionNight(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000008;
                conditionNight_ = value;
                return this;
            }

            @Override
            public boolean hasTemperatureHigh() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public int getTemperatureHigh() {
                return temperatureHigh_;
            }

            public Builder setTemperatureHigh(int value) {
                bitField0_ |= 0x00000010;
                temperatureHigh_ = value;
                return this;
            }

            @Override
            public boolean hasTemperatureLow() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            @Override
            public int getTemperatureLow() {
                return temperatureLow_;
            }

            public Builder setTemperatureLow(int value) {
                bitField0_ |= 0x00000020;
                temperatureLow_ = value;
                return this;
            }

            @Override
            public boolean hasWindLevelDay() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            @Override
            public String getWindLevelDay() {
                Object ref = windLevelDay_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    windLevelDay_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWindLevelDay(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000040;
                windLevelDay_ = value;
                return this;
            }

            @Override
            public boolean hasWindLevelNight() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            @Override
            public String getWindLevelNight() {
                Object ref = windLevelNight_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    windLevelNight_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWindLevelNight(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000080;
                windLevelNight_ = value;
                return this;
            }

            @Override
            public boolean hasWindDirDay() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            @Override
            public String getWindDirDay() {
                Object ref = windDirDay_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    windDirDay_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWindDirDay(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000100;
                windDirDay_ = value;
                return this;
            }

            @Override
            public boolean hasWindDirNight() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            @Override
            public String getWindDirNight() {
                Object ref = windDirNight_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    windDirNight_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWindDirNight(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000200;
                windDirNight_ = value;
                return this;
            }

            @Override
            public boolean hasSunRise() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            @Override
            public long getSunRise() {
                return sunRise_;
            }

            public Builder setSunRise(long value) {
                bitField0_ |= 0x00000400;
                sunRise_ = value;
                return this;
            }

            @Override
            public boolean hasSunSet() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            @Override
            public long getSunSet() {
                return sunSet_;
            }

            public Builder setSunSet(long value) {
                bitField0_ |= 0x00000800;
                sunSet_ = value;
                return this;
            }

            @Override
            public boolean hasPredictDate() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            @Override
            public long getPredictDate() {
                return predictDate_;
            }

            public Builder setPredictDate(long value) {
                bitField0_ |= 0x00001000;
                predictDate_ = value;
                return this;
            }

            @Override
            public boolean hasWindSpeedDay() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            @Override
            public int getWindSpeedDay() {
                return windSpeedDay_;
            }

            public Builder setWindSpeedDay(int value) {
                bitField0_ |= 0x00002000;
                windSpeedDay_ = value;
                return this;
            }

            @Override
            public boolean hasWindSpeedNight() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            @Override
            public int getWindSpeedNight() {
                return windSpeedNight_;
            }

            public Builder setWindSpeedNight(int value) {
                bitField0_ |= 0x00004000;
                windSpeedNight_ = value;
                return this;
            }

            @Override
            public boolean hasLimitTail() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }

            @Override
            public String getLimitTail() {
                Object ref = limitTail_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    limitTail_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setLimitTail(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00008000;
                limitTail_ = value;
                return this;
            }

            @Override
            public boolean hasLimitType() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }

            @Override
            public int getLimitType() {
                return limitType_;
            }

            public Builder setLimitType(int value) {
                bitField0_ |= 0x00010000;
                limitType_ = value;
                return this;
            }

            @Override
            public boolean hasLimitNumber() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }

            @Override
            public String getLimitNumber() {
                Object ref = limitNumber_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    limitNumber_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setLimitNumber(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00020000;
                limitNumber_ = value;
                return this;
            }

            @Override
            public boolean hasWindLevelDesc() {
                return ((bitField0_ & 0x00040000) == 0x00040000);
            }

            @Override
            public String getWindLevelDesc() {
                Object ref = windLevelDesc_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    windLevelDesc_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWindLevelDesc(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00040000;
                windLevelDesc_ = value;
                return this;
            }

            @Override
            public boolean hasWindDirDesc() {
                return ((bitField0_ & 0x00080000) == 0x00080000);
            }

            @Override
            public String getWindDirDesc() {
                Object ref = windDirDesc_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    windDirDesc_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWindDirDesc(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00080000;
                windDirDesc_ = value;
                return this;
            }

            @Override
            public boolean hasWindSpeedDays() {
                return ((bitField0_ & 0x00100000) == 0x00100000);
            }

            @Override
            public double getWindSpeedDays() {
                return windSpeedDays_;
            }

            public Builder setWindSpeedDays(double value) {
                bitField0_ |= 0x00100000;
                windSpeedDays_ = value;
                return this;
            }

            @Override
            public boolean hasWindSpeedNights() {
                return ((bitField0_ & 0x00200000) == 0x00200000);
            }

            @Override
            public double getWindSpeedNights() {
                return windSpeedNights_;
            }

            public Builder setWindSpeedNights(double value) {
                bitField0_ |= 0x00200000;
                windSpeedNights_ = value;
                return this;
            }

            @Override
            public boolean hasLunarDate() {
                return ((bitField0_ & 0x00400000) == 0x00400000);
            }

            @Override
            public String getLunarDate() {
                Object ref = lunarDate_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    lunarDate_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setLunarDate(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00400000;
                lunarDate_ = value;
                return this;
            }

            @Override
            public boolean hasAqiDescription() {
                return ((bitField0_ & 0x00800000) == 0x00800000);
            }

            @Override
            public String getAqiDescription() {
                Object ref = aqiDescription_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    aqiDescription_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setAqiDescription(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00800000;
                aqiDescription_ = value;
                return this;
            }

            @Override
            public boolean hasAqiLevel() {
                return ((bitField0_ & 0x01000000) == 0x01000000);
            }

            @Override
            public int getAqiLevel() {
                return aqiLevel_;
            }

            public Builder setAqiLevel(int value) {
                bitField0_ |= 0x01000000;
                aqiLevel_ = value;
                return this;
            }

            @Override
            public boolean hasAqiValue() {
                return ((bitField0_ & 0x02000000) == 0x02000000);
            }

            @Override
            public int getAqiValue() {
                return aqiValue_;
            }

            public Builder setAqiValue(int value) {
                bitField0_ |= 0x02000000;
                aqiValue_ = value;
                return this;
            }

            @Override
            public boolean hasAqiBriefDescription() {
                return ((bitField0_ & 0x04000000) == 0x04000000);
            }

            @Override
            public String getAqiBriefDescription() {
                Object ref = aqiBriefDescription_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    aqiBriefDescription_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setAqiBriefDescription(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x04000000;
                aqiBriefDescription_ = value;
                return this;
            }
        }
    }

    public interface ForecastHourListOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasUpdatetime();

        long getUpdatetime();

        boolean hasHasAqi();

        int getHasAqi();

        List<ForecastHour> getHourList();

        ForecastHour getHour(int index);

        int getHourCount();
    }

    /**
     * Hourly forecast. Immutable; use Builder to create or derive one.
     */
    public static final class ForecastHourList extends
            GeneratedMessageLite implements
            ForecastHourListOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final ForecastHourList DEFAULT_INSTANCE = new ForecastHourList(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private ForecastHourList(Builder builder) {
            super(builder);
        }

        private ForecastHourList(boolean noInit) {
        }

        public static ForecastHourList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ForecastHourList getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int UPDATETIME_FIELD_NUMBER = 1;
        private long updatetime_;

        @Override
        public boolean hasUpdatetime() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public long getUpdatetime() {
            return updatetime_;
        }

        public static final int HAS_AQI_FIELD_NUMBER = 2;
        private int hasAqi_;

        @Override
        public boolean hasHasAqi() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getHasAqi() {
            return hasAqi_;
        }

        public static final int HOUR_FIELD_NUMBER = 3;
        private List<ForecastHour> hour_;

        @Override
        public List<ForecastHour> getHourList() {
            return hour_;
        }

        @Override
        public int getHourCount() {
            return hour_.size();
        }

        @Override
        public ForecastHour getHour(int index) {
            return hour_.get(index);
        }

        private void initFields() {
            updatetime_ = 0L;
            hasAqi_ = 0;
            hour_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, updatetime_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, hasAqi_);
            }
            for (int i = 0; i < hour_.size(); i++) {
                output.writeMessage(3, hour_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(1, updatetime_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, hasAqi_);
            }
            for (int i = 0; i < hour_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, hour_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ForecastHourList parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ForecastHourList parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static ForecastHourList parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ForecastHourList prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ForecastHourList, Builder> implements
                ForecastHourListOrBuilder {
            private int bitField0_;
            private long updatetime_;
            private int hasAqi_;
            private List<ForecastHour> hour_ = Collections.emptyList();

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private ForecastHourList buildParsed() throws InvalidProtocolBufferException {
                ForecastHourList result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            private void ensureHourIsMutable() {
                if ((bitField0_ & 0x00000004) != 0x00000004) {
                    hour_ = new ArrayList<ForecastHour>(hour_);
                    bitField0_ |= 0x00000004;
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                updatetime_ = 0L;
                bitField0_ &= ~0x00000001;
                hasAqi_ = 0;
                bitField0_ &= ~0x00000002;
                hour_ = Collections.emptyList();
                bitField0_ &= ~0x00000004;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public ForecastHourList getDefaultInstanceForType() {
                return ForecastHourList.getDefaultInstance();
            }

            @Override
            public ForecastHourList build() {
                ForecastHourList result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ForecastHourList buildPartial() {
                ForecastHourList result = new ForecastHourList(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.updatetime_ = updatetime_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.hasAqi_ = hasAqi_;
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    hour_ = Collections.unmodifiableList(hour_);
                    bitField0_ &= ~0x00000004;
                }
                result.hour_ = hour_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(ForecastHourList other) {
                if (other == ForecastHourList.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUpdatetime()) {
                    setUpdatetime(other.getUpdatetime());
                }
                if (other.hasHasAqi()) {
                    setHasAqi(other.getHasAqi());
                }
                if (!other.hour_.isEmpty()) {
                    if (hour_.isEmpty()) {
                        hour_ = other.hour_;
                        bitField0_ &= ~0x00000004;
                    } else {
                        ensureHourIsMutable();
                        hour_.addAll(other.hour_);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            updatetime_ = input.readInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            hasAqi_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            ForecastHour.Builder subBuilder = ForecastHour.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addHour(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasUpdatetime() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public long getUpdatetime() {
                return updatetime_;
            }

            public Builder setUpdatetime(long value) {
                bitField0_ |= 0x00000001;
                updatetime_ = value;
                return this;
            }

            @Override
            public boolean hasHasAqi() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public int getHasAqi() {
                return hasAqi_;
            }

            public Builder setHasAqi(int value) {
                bitField0_ |= 0x00000002;
                hasAqi_ = value;
                return this;
            }

            @Override
            public List<ForecastHour> getHourList() {
                return Collections.unmodifiableList(hour_);
            }

            @Override
            public int getHourCount() {
                return hour_.size();
            }

            @Override
            public ForecastHour getHour(int index) {
                return hour_.get(index);
            }

            public Builder setHour(int index, ForecastHour value) {
                Objects.requireNonNull(value);
                ensureHourIsMutable();
                hour_.set(index, value);
                return this;
            }

            public Builder addHour(ForecastHour value) {
                Objects.requireNonNull(value);
                ensureHourIsMutable();
                hour_.add(value);
                return this;
            }

            public Builder addHour(ForecastHour.Builder builderForValue) {
                ensureHourIsMutable();
                hour_.add(builderForValue.build());
                return this;
            }

            public Builder addAllHour(Iterable<? extends ForecastHour> values) {
                ensureHourIsMutable();
                AbstractMessageLite.Builder.addAll(values, hour_);
                return this;
            }

            public Builder clearHour() {
                hour_ = Collections.emptyList();
                bitField0_ &= ~0x00000004;
                return this;
            }
        }
    }

    public interface ForecastHourOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasPredictTime();

        long getPredictTime();

        boolean hasTemperature();

        int getTemperature();

        boolean hasIcon();

        int getIcon();

        boolean hasCondition();

        String getCondition();

        boolean hasWindDir();

        String getWindDir();

        boolean hasWindLevel();

        int getWindLevel();

        /**
         * km/h
         */
        boolean hasWindSpeed();

        float getWindSpeed();

        boolean hasAqiLevel();

        int getAqiLevel();

        boolean hasAqiValue();

        int getAqiValue();

        boolean hasAqiDesc();

        String getAqiDesc();
    }

    /**
     * One hour of the hourly forecast. Immutable; use Builder to create or derive one.
     */
    public static final class ForecastHour extends
            GeneratedMessageLite implements
            ForecastHourOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final ForecastHour DEFAULT_INSTANCE = new ForecastHour(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private ForecastHour(Builder builder) {
            super(builder);
        }

        private ForecastHour(boolean noInit) {
        }

        public static ForecastHour getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ForecastHour getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int PREDICT_TIME_FIELD_NUMBER = 1;
        private long predictTime_;

        @Override
        public boolean hasPredictTime() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public long getPredictTime() {
            return predictTime_;
        }

        public static final int TEMPERATURE_FIELD_NUMBER = 2;
        private int temperature_;

        @Override
        public boolean hasTemperature() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getTemperature() {
            return temperature_;
        }

        public static final int ICON_FIELD_NUMBER = 3;
        private int icon_;

        @Override
        public boolean hasIcon() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public int getIcon() {
            return icon_;
        }

        public static final int CONDITION_FIELD_NUMBER = 4;
        private Object condition_;

        @Override
        public boolean hasCondition() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public String getCondition() {
            Object ref = condition_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    condition_ = s;
                }
                return s;
            }
        }

        private ByteString getConditionBytes() {
            Object ref = condition_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                condition_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WIND_DIR_FIELD_NUMBER = 5;
        private Object windDir_;

        @Override
        public boolean hasWindDir() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public String getWindDir() {
            Object ref = windDir_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    windDir_ = s;
                }
                return s;
            }
        }

        private ByteString getWindDirBytes() {
            Object ref = windDir_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                windDir_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WIND_LEVEL_FIELD_NUMBER = 6;
        private int windLevel_;

        @Override
        public boolean hasWindLevel() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public int getWindLevel() {
            return windLevel_;
        }

        public static final int WIND_SPEED_FIELD_NUMBER = 7;
        private float windSpeed_;

        @Override
        public boolean hasWindSpeed() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public float getWindSpeed() {
            return windSpeed_;
        }

        public static final int AQI_LEVEL_FIELD_NUMBER = 8;
        private int aqiLevel_;

        @Override
        public boolean hasAqiLevel() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public int getAqiLevel() {
            return aqiLevel_;
        }

        public static final int AQI_VALUE_FIELD_NUMBER = 9;
        private int aqiValue_;

        @Override
        public boolean hasAqiValue() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        @Override
        public int getAqiValue() {
            return aqiValue_;
        }

        public static final int AQI_DESC_FIELD_NUMBER = 10;
        private Object aqiDesc_;

        @Override
        public boolean hasAqiDesc() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        @Override
        public String getAqiDesc() {
            Object ref = aqiDesc_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    aqiDesc_ = s;
                }
                return s;
            }
        }

        private ByteString getAqiDescBytes() {
            Object ref = aqiDesc_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                aqiDesc_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private void initFields() {
            predictTime_ = 0L;
            temperature_ = 0;
            icon_ = 0;
            condition_ = "";
            windDir_ = "";
            windLevel_ = 0;
            windSpeed_ = 0F;
            aqiLevel_ = 0;
            aqiValue_ = 0;
            aqiDesc_ = "";
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, predictTime_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, temperature_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, icon_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getConditionBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getWindDirBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, windLevel_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeFloat(7, windSpeed_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(8, aqiLevel_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt32(9, aqiValue_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBytes(10, getAqiDescBytes());
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(1, predictTime_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, temperature_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(3, icon_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getConditionBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getWindDirBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(6, windLevel_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeFloatSize(7, windSpeed_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeInt32Size(8, aqiLevel_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeInt32Size(9, aqiValue_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeBytesSize(10, getAqiDescBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ForecastHour parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ForecastHour parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static ForecastHour parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ForecastHour prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ForecastHour, Builder> implements
                ForecastHourOrBuilder {
            private int bitField0_;
            private long predictTime_;
            private int temperature_;
            private int icon_;
            private Object condition_ = "";
            private Object windDir_ = "";
            private int windLevel_;
            private float windSpeed_;
            private int aqiLevel_;
            private int aqiValue_;
            private Object aqiDesc_ = "";

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private ForecastHour buildParsed() throws InvalidProtocolBufferException {
                ForecastHour result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                predictTime_ = 0L;
                bitField0_ &= ~0x00000001;
                temperature_ = 0;
                bitField0_ &= ~0x00000002;
                icon_ = 0;
                bitField0_ &= ~0x00000004;
                condition_ = "";
                bitField0_ &= ~0x00000008;
                windDir_ = "";
                bitField0_ &= ~0x00000010;
                windLevel_ = 0;
                bitField0_ &= ~0x00000020;
                windSpeed_ = 0F;
                bitField0_ &= ~0x00000040;
                aqiLevel_ = 0;
                bitField0_ &= ~0x00000080;
                aqiValue_ = 0;
                bitField0_ &= ~0x00000100;
                aqiDesc_ = "";
                bitField0_ &= ~0x00000200;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public ForecastHour getDefaultInstanceForType() {
                return ForecastHour.getDefaultInstance();
            }

            @Override
            public ForecastHour build() {
                ForecastHour result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ForecastHour buildPartial() {
                ForecastHour result = new ForecastHour(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.predictTime_ = predictTime_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.temperature_ = temperature_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.icon_ = icon_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.condition_ = condition_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.windDir_ = windDir_;
                if (((fromBitField0_ & 0x00000020) == 0x00000020)) {
                    toBitField0_ |= 0x00000020;
                }
                result.windLevel_ = windLevel_;
                if (((fromBitField0_ & 0x00000040) == 0x00000040)) {
                    toBitField0_ |= 0x00000040;
                }
                result.windSpeed_ = windSpeed_;
                if (((fromBitField0_ & 0x00000080) == 0x00000080)) {
                    toBitField0_ |= 0x00000080;
                }
                result.aqiLevel_ = aqiLevel_;
                if (((fromBitField0_ & 0x00000100) == 0x00000100)) {
                    toBitField0_ |= 0x00000100;
                }
                result.aqiValue_ = aqiValue_;
                if (((fromBitField0_ & 0x00000200) == 0x00000200)) {
                    toBitField0_ |= 0x00000200;
                }
                result.aqiDesc_ = aqiDesc_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(ForecastHour other) {
                if (other == ForecastHour.getDefaultInstance()) {
                    return this;
                }
                if (other.hasPredictTime()) {
                    setPredictTime(other.getPredictTime());
                }
                if (other.hasTemperature()) {
                    setTemperature(other.getTemperature());
                }
                if (other.hasIcon()) {
                    setIcon(other.getIcon());
                }
                if (other.hasCondition()) {
                    setCondition(other.getCondition());
                }
                if (other.hasWindDir()) {
                    setWindDir(other.getWindDir());
                }
                if (other.hasWindLevel()) {
                    setWindLevel(other.getWindLevel());
                }
                if (other.hasWindSpeed()) {
                    setWindSpeed(other.getWindSpeed());
                }
                if (other.hasAqiLevel()) {
                    setAqiLevel(other.getAqiLevel());
                }
                if (other.hasAqiValue()) {
                    setAqiValue(other.getAqiValue());
                }
                if (other.hasAqiDesc()) {
                    setAqiDesc(other.getAqiDesc());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            predictTime_ = input.readInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            temperature_ = input.readInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            icon_ = input.readInt32();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            condition_ = input.readBytes();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            windDir_ = input.readBytes();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            windLevel_ = input.readInt32();
                            break;
                        }
                        case 61: {
                            bitField0_ |= 0x00000040;
                            windSpeed_ = input.readFloat();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000080;
                            aqiLevel_ = input.readInt32();
                            break;
                        }
                        case 72: {
                            bitField0_ |= 0x00000100;
                            aqiValue_ = input.readInt32();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000200;
                            aqiDesc_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasPredictTime() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public long getPredictTime() {
                return predictTime_;
            }

            public Builder setPredictTime(long value) {
                bitField0_ |= 0x00000001;
                predictTime_ = value;
                return this;
            }

            @Override
            public boolean hasTemperature() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public int getTemperature() {
                return temperature_;
            }

            public Builder setTemperature(int value) {
                bitField0_ |= 0x00000002;
                temperature_ = value;
                return this;
            }

            @Override
            public boolean hasIcon() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public int getIcon() {
                return icon_;
            }

            public Builder setIcon(int value) {
                bitField0_ |= 0x00000004;
                icon_ = value;
                return this;
            }

            @Override
            public boolean hasCondition() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public String getCondition() {
                Object ref = condition_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    condition_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setCondition(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000008;
                condition_ = value;
                return this;
            }

            @Override
            public boolean hasWindDir() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public String getWindDir() {
                Object ref = windDir_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    windDir_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWindDir(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000010;
                windDir_ = value;
                return this;
            }

            @Override
            public boolean hasWindLevel() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            @Override
            public int getWindLevel() {
                return windLevel_;
            }

            public Builder setWindLevel(int value) {
                bitField0_ |= 0x00000020;
                windLevel_ = value;
                return this;
            }

            @Override
            public boolean hasWindSpeed() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            @Override
            public float getWindSpeed() {
                return windSpeed_;
            }

            public Builder setWindSpeed(float value) {
                bitField0_ |= 0x00000040;
                windSpeed_ = value;
                return this;
            }

            @Override
            public boolean hasAqiLevel() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            @Override
            public int getAqiLevel() {
                return aqiLevel_;
            }

            public Builder setAqiLevel(int value) {
                bitField0_ |= 0x00000080;
                aqiLevel_ = value;
                return this;
            }

            @Override
            public boolean hasAqiValue() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            @Override
            public int getAqiValue() {
                return aqiValue_;
            }

            public Builder setAqiValue(int value) {
                bitField0_ |= 0x00000100;
                aqiValue_ = value;
                return this;
            }

            @Override
            public boolean hasAqiDesc() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            @Override
            public String getAqiDesc() {
                Object ref = aqiDesc_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    aqiDesc_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setAqiDesc(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000200;
                aqiDesc_ = value;
                return this;
            }
        }
    }

    public interface IndexListOrBuilder
            extends MessageLiteOrBuilder {

        List<Index> getIndexList();

        Index getIndex(int index);

        int getIndexCount();
    }

    /**
     * Life indexes. Immutable; use Builder to create or derive one.
     */
    public static final class IndexList extends
            GeneratedMessageLite implements
            IndexListOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final IndexList DEFAULT_INSTANCE = new IndexList(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private IndexList(Builder builder) {
            super(builder);
        }

        private IndexList(boolean noInit) {
        }

        public static IndexList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public IndexList getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final int INDEX_FIELD_NUMBER = 1;
        private List<Index> index_;

        @Override
        public List<Index> getIndexList() {
            return index_;
        }

        @Override
        public int getIndexCount() {
            return index_.size();
        }

        @Override
        public Index getIndex(int index) {
            return index_.get(index);
        }

        private void initFields() {
            index_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            for (int i = 0; i < index_.size(); i++) {
                output.writeMessage(1, index_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < index_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(1, index_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static IndexList parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static IndexList parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static IndexList parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IndexList prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IndexList, Builder> implements
                IndexListOrBuilder {
            private int bitField0_;
            private List<Index> index_ = Collections.emptyList();

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private IndexList buildParsed() throws InvalidProtocolBufferException {
                IndexList result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            private void ensureIndexIsMutable() {
                if ((bitField0_ & 0x00000001) != 0x00000001) {
                    index_ = new ArrayList<Index>(index_);
                    bitField0_ |= 0x00000001;
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                index_ = Collections.emptyList();
                bitField0_ &= ~0x00000001;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public IndexList getDefaultInstanceForType() {
                return IndexList.getDefaultInstance();
            }

            @Override
            public IndexList build() {
                IndexList result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public IndexList buildPartial() {
                IndexList result = new IndexList(this);
                int fromBitField0_ = bitField0_;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    index_ = Collections.unmodifiableList(index_);
                    bitField0_ &= ~0x00000001;
                }
                result.index_ = index_;
                return result;
            }

            @Override
            public Builder mergeFrom(IndexList other) {
                if (other == IndexList.getDefaultInstance()) {
                    return this;
                }
                if (!other.index_.isEmpty()) {
                    if (index_.isEmpty()) {
                        index_ = other.index_;
                        bitField0_ &= ~0x00000001;
                    } else {
                        ensureIndexIsMutable();
                        index_.addAll(other.index_);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 10: {
                            Index.Builder subBuilder = Index.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addIndex(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            @Override
            public List<Index> getIndexList() {
                return Collections.unmodifiableList(index_);
            }

            @Override
            public int getIndexCount() {
                return index_.size();
            }

            @Override
            public Index getIndex(int index) {
                return index_.get(index);
            }

            public Builder setIndex(int index, Index value) {
                Objects.requireNonNull(value);
                ensureIndexIsMutable();
                index_.set(index, value);
                return this;
            }

            public Builder addIndex(Index value) {
                Objects.requireNonNull(value);
                ensureIndexIsMutable();
                index_.add(value);
                return this;
            }

            public Builder addIndex(Index.Builder builderForValue) {
                ensureIndexIsMutable();
                index_.add(builderForValue.build());
                return this;
            }

            public Builder addAllIndex(Iterable<? extends Index> values) {
                ensureIndexIsMutable();
                AbstractMessageLite.Builder.addAll(values, index_);
                return this;
            }

            public Builder clearIndex() {
                index_ = Collections.emptyList();
                bitField0_ &= ~0x00000001;
                return this;
            }
        }
    }

    public interface IndexOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasId();

        long getId();

        boolean hasCode();

        int getCode();

        boolean hasTitle();

        String getTitle();

        boolean hasDescription();

        String getDescription();

        boolean hasIconUrl();

        String getIconUrl();

        boolean hasUrl();

        String getUrl();

        boolean hasRecommend();

        String getRecommend();
    }

    /**
     * One life index. Immutable; use Builder to create or derive one.
     */
    public static final class Index extends
            GeneratedMessageLite implements
            IndexOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final Index DEFAULT_INSTANCE = new Index(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private Index(Builder builder) {
            super(builder);
        }

        private Index(boolean noInit) {
        }

        public static Index getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Index getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int ID_FIELD_NUMBER = 1;
        private long id_;

        @Override
        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public long getId() {
            return id_;
        }

        public static final int CODE_FIELD_NUMBER = 2;
        private int code_;

        @Override
        public boolean hasCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getCode() {
            return code_;
        }

        public static final int TITLE_FIELD_NUMBER = 3;
        private Object title_;

        @Override
        public boolean hasTitle() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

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

        private ByteString getTitleBytes() {
            Object ref = title_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                title_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DESCRIPTION_FIELD_NUMBER = 4;
        private Object description_;

        @Override
        public boolean hasDescription() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public String getDescription() {
            Object ref = description_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    description_ = s;
                }
                return s;
            }
        }

        private ByteString getDescriptionBytes() {
            Object ref = description_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                description_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ICON_URL_FIELD_NUMBER = 5;
        private Object iconUrl_;

        @Override
        public boolean hasIconUrl() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public String getIconUrl() {
            Object ref = iconUrl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    iconUrl_ = s;
                }
                return s;
            }
        }

        private ByteString getIconUrlBytes() {
            Object ref = iconUrl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                iconUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int URL_FIELD_NUMBER = 6;
        private Object url_;

        @Override
        public boolean hasUrl() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public String getUrl() {
            Object ref = url_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    url_ = s;
                }
                return s;
            }
        }

        private ByteString getUrlBytes() {
            Object ref = url_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                url_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int RECOMMEND_FIELD_NUMBER = 7;
        private Object recommend_;

        @Override
        public boolean hasRecommend() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public String getRecommend() {
            Object ref = recommend_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    recommend_ = s;
                }
                return s;
            }
        }

        private ByteString getRecommendBytes() {
            Object ref = recommend_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                recommend_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private void initFields() {
            id_ = 0L;
            code_ = 0;
            title_ = "";
            description_ = "";
            iconUrl_ = "";
            url_ = "";
            recommend_ = "";
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, code_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getTitleBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getDescriptionBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getIconUrlBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, getUrlBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getRecommendBytes());
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, code_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getTitleBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getDescriptionBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getIconUrlBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(6, getUrlBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getRecommendBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Index parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Index parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Index parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Index prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Index, Builder> implements
                IndexOrBuilder {
            private int bitField0_;
            private long id_;
            private int code_;
            private Object title_ = "";
            private Object description_ = "";
            private Object iconUrl_ = "";
            private Object url_ = "";
            private Object recommend_ = "";

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private Index buildParsed() throws InvalidProtocolBufferException {
                Index result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                id_ = 0L;
                bitField0_ &= ~0x00000001;
                code_ = 0;
                bitField0_ &= ~0x00000002;
                title_ = "";
                bitField0_ &= ~0x00000004;
                description_ = "";
                bitField0_ &= ~0x00000008;
                iconUrl_ = "";
                bitField0_ &= ~0x00000010;
                url_ = "";
                bitField0_ &= ~0x00000020;
                recommend_ = "";
                bitField0_ &= ~0x00000040;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Index getDefaultInstanceForType() {
                return Index.getDefaultInstance();
            }

            @Override
            public Index build() {
                Index result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Index buildPartial() {
                Index result = new Index(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.id_ = id_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.code_ = code_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.title_ = title_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.description_ = description_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.iconUrl_ = iconUrl_;
                if (((fromBitField0_ & 0x00000020) == 0x00000020)) {
                    toBitField0_ |= 0x00000020;
                }
                result.url_ = url_;
                if (((fromBitField0_ & 0x00000040) == 0x00000040)) {
                    toBitField0_ |= 0x00000040;
                }
                result.recommend_ = recommend_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Index other) {
                if (other == Index.getDefaultInstance()) {
                    return this;
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasCode()) {
                    setCode(other.getCode());
                }
                if (other.hasTitle()) {
                    setTitle(other.getTitle());
                }
                if (other.hasDescription()) {
                    setDescription(other.getDescription());
                }
                if (other.hasIconUrl()) {
                    setIconUrl(other.getIconUrl());
                }
                if (other.hasUrl()) {
                    setUrl(other.getUrl());
                }
                if (other.hasRecommend()) {
                    setRecommend(other.getRecommend());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            id_ = input.readInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            code_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            title_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            description_ = input.readBytes();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            iconUrl_ = input.readBytes();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000020;
                            url_ = input.readBytes();
                            break;
                        }
                        case 58: {
                            bitField0_ |= 0x00000040;
                            recommend_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public long getId() {
                return id_;
            }

            public Builder setId(long value) {
                bitField0_ |= 0x00000001;
                id_ = value;
                return this;
            }

            @Override
            public boolean hasCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public int getCode() {
                return code_;
            }

            public Builder setCode(int value) {
                bitField0_ |= 0x00000002;
                code_ = value;
                return this;
            }

            @Override
            public boolean hasTitle() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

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

            public Builder setTitle(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                title_ = value;
                return this;
            }

            @Override
            public boolean hasDescription() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public String getDescription() {
                Object ref = description_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    description_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setDescription(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000008;
                description_ = value;
                return this;
            }

            @Override
            public boolean hasIconUrl() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public String getIconUrl() {
                Object ref = iconUrl_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    iconUrl_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setIconUrl(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000010;
                iconUrl_ = value;
                return this;
            }

            @Override
            public boolean hasUrl() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            @Override
            public String getUrl() {
                Object ref = url_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    url_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setUrl(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000020;
                url_ = value;
                return this;
            }

            @Override
            public boolean hasRecommend() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            @Override
            public String getRecommend() {
                Object ref = recommend_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    recommend_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setRecommend(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000040;
                recommend_ = value;
                return this;
            }
        }
    }

    public interface AlertListOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasUpdatetime();

        long getUpdatetime();

        boolean hasForceUpdate();

        int getForceUpdate();

        List<Alert> getAlertList();

        Alert getAlert(int index);

        int getAlertCount();
    }

    /**
     * Weather alerts. Immutable; use Builder to create or derive one.
     */
    public static final class AlertList extends
            GeneratedMessageLite implements
            AlertListOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final AlertList DEFAULT_INSTANCE = new AlertList(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private AlertList(Builder builder) {
            super(builder);
        }

        private AlertList(boolean noInit) {
        }

        public static AlertList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public AlertList getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int UPDATETIME_FIELD_NUMBER = 1;
        private long updatetime_;

        @Override
        public boolean hasUpdatetime() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public long getUpdatetime() {
            return updatetime_;
        }

        public static final int FORCE_UPDATE_FIELD_NUMBER = 2;
        private int forceUpdate_;

        @Override
        public boolean hasForceUpdate() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getForceUpdate() {
            return forceUpdate_;
        }

        public static final int ALERT_FIELD_NUMBER = 3;
        private List<Alert> alert_;

        @Override
        public List<Alert> getAlertList() {
            return alert_;
        }

        @Override
        public int getAlertCount() {
            return alert_.size();
        }

        @Override
        public Alert getAlert(int index) {
            return alert_.get(index);
        }

        private void initFields() {
            updatetime_ = 0L;
            forceUpdate_ = 0;
            alert_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, updatetime_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, forceUpdate_);
            }
            for (int i = 0; i < alert_.size(); i++) {
                output.writeMessage(3, alert_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(1, updatetime_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, forceUpdate_);
            }
            for (int i = 0; i < alert_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, alert_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static AlertList parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static AlertList parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static AlertList parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AlertList prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        AlertList, Builder> implements
                AlertListOrBuilder {
            private int bitField0_;
            private long updatetime_;
            private int forceUpdate_;
            private List<Alert> alert_ = Collections.emptyList();

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private AlertList buildParsed() throws InvalidProtocolBufferException {
                AlertList result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            private void ensureAlertIsMutable() {
                if ((bitField0_ & 0x00000004) != 0x00000004) {
                    alert_ = new ArrayList<Alert>(alert_);
                    bitField0_ |= 0x00000004;
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                updatetime_ = 0L;
                bitField0_ &= ~0x00000001;
                forceUpdate_ = 0;
                bitField0_ &= ~0x00000002;
                alert_ = Collections.emptyList();
                bitField0_ &= ~0x00000004;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public AlertList getDefaultInstanceForType() {
                return AlertList.getDefaultInstance();
            }

            @Override
            public AlertList build() {
                AlertList result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public AlertList buildPartial() {
                AlertList result = new AlertList(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.updatetime_ = updatetime_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.forceUpdate_ = forceUpdate_;
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    alert_ = Collections.unmodifiableList(alert_);
                    bitField0_ &= ~0x00000004;
                }
                result.alert_ = alert_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(AlertList other) {
                if (other == AlertList.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUpdatetime()) {
                    setUpdatetime(other.getUpdatetime());
                }
                if (other.hasForceUpdate()) {
                    setForceUpdate(other.getForceUpdate());
                }
                if (!other.alert_.isEmpty()) {
                    if (alert_.isEmpty()) {
                        alert_ = other.alert_;
                        bitField0_ &= ~0x00000004;
                    } else {
                        ensureAlertIsMutable();
                        alert_.addAll(other.alert_);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            updatetime_ = input.readInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            forceUpdate_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            Alert.Builder subBuilder = Alert.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addAlert(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasUpdatetime() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public long getUpdatetime() {
                return updatetime_;
            }

            public Builder setUpdatetime(long value) {
                bitField0_ |= 0x00000001;
                updatetime_ = value;
                return this;
            }

            @Override
            public boolean hasForceUpdate() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public int getForceUpdate() {
                return forceUpdate_;
            }

            public Builder setForceUpdate(int value) {
                bitField0_ |= 0x00000002;
                forceUpdate_ = value;
                return this;
            }

            @Override
            public List<Alert> getAlertList() {
                return Collections.unmodifiableList(alert_);
            }

            @Override
            public int getAlertCount() {
                return alert_.size();
            }

            @Override
            public Alert getAlert(int index) {
                return alert_.get(index);
            }

            public Builder setAlert(int index, Alert value) {
                Objects.requireNonNull(value);
                ensureAlertIsMutable();
                alert_.set(index, value);
                return this;
            }

            public Builder addAlert(Alert value) {
                Objects.requireNonNull(value);
                ensureAlertIsMutable();
                alert_.add(value);
                return this;
            }

            public Builder addAlert(Alert.Builder builderForValue) {
                ensureAlertIsMutable();
                alert_.add(builderForValue.build());
                return this;
            }

            public Builder addAllAlert(Iterable<? extends Alert> values) {
                ensureAlertIsMutable();
                AbstractMessageLite.Builder.addAll(values, alert_);
                return this;
            }

            public Builder clearAlert() {
                alert_ = Collections.emptyList();
                bitField0_ &= ~0x00000004;
                return this;
            }
        }
    }

    public interface AlertOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasIcon();

        String getIcon();

        boolean hasContent();

        String getContent();

        boolean hasName();

        String getName();

        boolean hasLevel();

        int getLevel();

        boolean hasPublishTime();

        long getPublishTime();

        boolean hasReliveTime();

        long getReliveTime();

        boolean hasPublishSector();

        String getPublishSector();

        boolean hasIconDesc();

        String getIconDesc();

        boolean hasId();

        long getId();

        boolean hasAlertTypeId();

        int getAlertTypeId();

        List<Integer> getNoticesList();

        int getNotices(int index);

        int getNoticesCount();
    }

    /**
     * One weather alert. Immutable; use Builder to create or derive one.
     */
    public static final class Alert extends
            GeneratedMessageLite implements
            AlertOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final Alert DEFAULT_INSTANCE = new Alert(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private Alert(Builder builder) {
            super(builder);
        }

        private Alert(boolean noInit) {
        }

        public static Alert getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Alert getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int ICON_FIELD_NUMBER = 1;
        private Object icon_;

        @Override
        public boolean hasIcon() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public String getIcon() {
            Object ref = icon_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    icon_ = s;
                }
                return s;
            }
        }

        private ByteString getIconBytes() {
            Object ref = icon_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                icon_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CONTENT_FIELD_NUMBER = 2;
        private Object content_;

        @Override
        public boolean hasContent() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public String getContent() {
            Object ref = content_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    content_ = s;
                }
                return s;
            }
        }

        private ByteString getContentBytes() {
            Object ref = content_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                content_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int NAME_FIELD_NUMBER = 3;
        private Object name_;

        @Override
        public boolean hasName() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public String getName() {
            Object ref = name_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    name_ = s;
                }
                return s;
            }
        }

        private ByteString getNameBytes() {
            Object ref = name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int LEVEL_FIELD_NUMBER = 4;
        private int level_;

        @Override
        public boolean hasLevel() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public int getLevel() {
            return level_;
        }

        public static final int PUBLISH_TIME_FIELD_NUMBER = 5;
        private long publishTime_;

        @Override
        public boolean hasPublishTime() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public long getPublishTime() {
            return publishTime_;
        }

        public static final int RELIVE_TIME_FIELD_NUMBER = 6;
        private long reliveTime_;

        @Override
        public boolean hasReliveTime() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public long getReliveTime() {
            return reliveTime_;
        }

        public static final int PUBLISH_SECTOR_FIELD_NUMBER = 7;
        private Object publishSector_;

        @Override
        public boolean hasPublishSector() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public String getPublishSector() {
            Object ref = publishSector_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    publishSector_ = s;
                }
                return s;
            }
        }

        private ByteString getPublishSectorBytes() {
            Object ref = publishSector_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                publishSector_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ICON_DESC_FIELD_NUMBER = 8;
        private Object iconDesc_;

        @Override
        public boolean hasIconDesc() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public String getIconDesc() {
            Object ref = iconDesc_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    iconDesc_ = s;
                }
                return s;
            }
        }

        private ByteString getIconDescBytes() {
            Object ref = iconDesc_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                iconDesc_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ID_FIELD_NUMBER = 9;
        private long id_;

        @Override
        public boolean hasId() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        @Override
        public long getId() {
            return id_;
        }

        public static final int ALERT_TYPE_ID_FIELD_NUMBER = 10;
        private int alertTypeId_;

        @Override
        public boolean hasAlertTypeId() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        @Override
        public int getAlertTypeId() {
            return alertTypeId_;
        }

        public static final int NOTICES_FIELD_NUMBER = 11;
        private List<Integer> notices_;

        @Override
        public List<Integer> getNoticesList() {
            return notices_;
        }

        @Override
        public int getNoticesCount() {
            return notices_.size();
        }

        @Override
        public int getNotices(int index) {
            return notices_.get(index);
        }

        private void initFields() {
            icon_ = "";
            content_ = "";
            name_ = "";
            level_ = 0;
            publishTime_ = 0L;
            reliveTime_ = 0L;
            publishSector_ = "";
            iconDesc_ = "";
            id_ = 0L;
            alertTypeId_ = 0;
            notices_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getIconBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getContentBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getNameBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, level_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt64(5, publishTime_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt64(6, reliveTime_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getPublishSectorBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(8, getIconDescBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt64(9, id_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeInt32(10, alertTypeId_);
            }
            for (int i = 0; i < notices_.size(); i++) {
                output.writeInt32(11, notices_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getIconBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getContentBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getNameBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt32Size(4, level_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt64Size(5, publishTime_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt64Size(6, reliveTime_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getPublishSectorBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeBytesSize(8, getIconDescBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeInt64Size(9, id_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeInt32Size(10, alertTypeId_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < notices_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeInt32SizeNoTag(notices_.get(i));
                }
                size += dataSize;
                size += 1 * getNoticesList().size();
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Alert parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Alert parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Alert parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Alert prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Alert, Builder> implements
                AlertOrBuilder {
            private int bitField0_;
            private Object icon_ = "";
            private Object content_ = "";
            private Object name_ = "";
            private int level_;
            private long publishTime_;
            private long reliveTime_;
            private Object publishSector_ = "";
            private Object iconDesc_ = "";
            private long id_;
            private int alertTypeId_;
            private List<Integer> notices_ = Collections.emptyList();

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private Alert buildParsed() throws InvalidProtocolBufferException {
                Alert result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            private void ensureNoticesIsMutable() {
                if ((bitField0_ & 0x00000400) != 0x00000400) {
                    notices_ = new ArrayList<Integer>(notices_);
                    bitField0_ |= 0x00000400;
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                icon_ = "";
                bitField0_ &= ~0x00000001;
                content_ = "";
                bitField0_ &= ~0x00000002;
                name_ = "";
                bitField0_ &= ~0x00000004;
                level_ = 0;
                bitField0_ &= ~0x00000008;
                publishTime_ = 0L;
                bitField0_ &= ~0x00000010;
                reliveTime_ = 0L;
                bitField0_ &= ~0x00000020;
                publishSector_ = "";
                bitField0_ &= ~0x00000040;
                iconDesc_ = "";
                bitField0_ &= ~0x00000080;
                id_ = 0L;
                bitField0_ &= ~0x00000100;
                alertTypeId_ = 0;
                bitField0_ &= ~0x00000200;
                notices_ = Collections.emptyList();
                bitField0_ &= ~0x00000400;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Alert getDefaultInstanceForType() {
                return Alert.getDefaultInstance();
            }

            @Override
            public Alert build() {
                Alert result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Alert buildPartial() {
                Alert result = new Alert(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.icon_ = icon_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.content_ = content_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.name_ = name_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.level_ = level_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.publishTime_ = publishTime_;
                if (((fromBitField0_ & 0x00000020) == 0x00000020)) {
                    toBitField0_ |= 0x00000020;
                }
                result.reliveTime_ = reliveTime_;
                if (((fromBitField0_ & 0x00000040) == 0x00000040)) {
                    toBitField0_ |= 0x00000040;
                }
                result.publishSector_ = publishSector_;
                if (((fromBitField0_ & 0x00000080) == 0x00000080)) {
                    toBitField0_ |= 0x00000080;
                }
                result.iconDesc_ = iconDesc_;
                if (((fromBitField0_ & 0x00000100) == 0x00000100)) {
                    toBitField0_ |= 0x00000100;
                }
                result.id_ = id_;
                if (((fromBitField0_ & 0x00000200) == 0x00000200)) {
                    toBitField0_ |= 0x00000200;
                }
                result.alertTypeId_ = alertTypeId_;
                if (((bitField0_ & 0x00000400) == 0x00000400)) {
                    notices_ = Collections.unmodifiableList(notices_);
                    bitField0_ &= ~0x00000400;
                }
                result.notices_ = notices_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Alert other) {
                if (other == Alert.getDefaultInstance()) {
                    return this;
                }
                if (other.hasIcon()) {
                    setIcon(other.getIcon());
                }
                if (other.hasContent()) {
                    setContent(other.getContent());
                }
                if (other.hasName()) {
                    setName(other.getName());
                }
                if (other.hasLevel()) {
                    setLevel(other.getLevel());
                }
                if (other.hasPublishTime()) {
                    setPublishTime(other.getPublishTime());
                }
                if (other.hasReliveTime()) {
                    setReliveTime(other.getReliveTime());
                }
                if (other.hasPublishSector()) {
                    setPublishSector(other.getPublishSector());
                }
                if (other.hasIconDesc()) {
                    setIconDesc(other.getIconDesc());
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasAlertTypeId()) {
                    setAlertTypeId(other.getAlertTypeId());
                }
                if (!other.notices_.isEmpty()) {
                    if (notices_.isEmpty()) {
                        notices_ = other.notices_;
                        bitField0_ &= ~0x00000400;
                    } else {
                        ensureNoticesIsMutable();
                        notices_.addAll(other.notices_);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 10: {
                            bitField0_ |= 0x00000001;
                            icon_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            content_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            name_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            level_ = input.readInt32();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            publishTime_ = input.readInt64();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            reliveTime_ = input.readInt64();
                            break;
                        }
                        case 58: {
                            bitField0_ |= 0x00000040;
                            publishSector_ = input.readBytes();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000080;
                            iconDesc_ = input.readBytes();
                            break;
                        }
                        case 72: {
                            bitField0_ |= 0x00000100;
                            id_ = input.readInt64();
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000200;
                            alertTypeId_ = input.readInt32();
                            break;
                        }
                        case 88: {
                            ensureNoticesIsMutable();
                            notices_.add(input.readInt32());
                            break;
                        }
                        case 90: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                addNotices(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasIcon() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public String getIcon() {
                Object ref = icon_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    icon_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setIcon(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000001;
                icon_ = value;
                return this;
            }

            @Override
            public boolean hasContent() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public String getContent() {
                Object ref = content_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    content_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setContent(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000002;
                content_ = value;
                return this;
            }

            @Override
            public boolean hasName() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public String getName() {
                Object ref = name_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    name_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setName(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                name_ = value;
                return this;
            }

            @Override
            public boolean hasLevel() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public int getLevel() {
                return level_;
            }

            public Builder setLevel(int value) {
                bitField0_ |= 0x00000008;
                level_ = value;
                return this;
            }

            @Override
            public boolean hasPublishTime() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public long getPublishTime() {
                return publishTime_;
            }

            public Builder setPublishTime(long value) {
                bitField0_ |= 0x00000010;
                publishTime_ = value;
                return this;
            }

            @Override
            public boolean hasReliveTime() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            @Override
            public long getReliveTime() {
                return reliveTime_;
            }

            public Builder setReliveTime(long value) {
                bitField0_ |= 0x00000020;
                reliveTime_ = value;
                return this;
            }

            @Override
            public boolean hasPublishSector() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            @Override
            public String getPublishSector() {
                Object ref = publishSector_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    publishSector_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setPublishSector(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000040;
                publishSector_ = value;
                return this;
            }

            @Override
            public boolean hasIconDesc() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            @Override
            public String getIconDesc() {
                Object ref = iconDesc_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    iconDesc_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setIconDesc(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000080;
                iconDesc_ = value;
                return this;
            }

            @Override
            public boolean hasId() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            @Override
            public long getId() {
                return id_;
            }

            public Builder setId(long value) {
                bitField0_ |= 0x00000100;
                id_ = value;
                return this;
            }

            @Override
            public boolean hasAlertTypeId() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            @Override
            public int getAlertTypeId() {
                return alertTypeId_;
            }

            public Builder setAlertTypeId(int value) {
                bitField0_ |= 0x00000200;
                alertTypeId_ = value;
                return this;
            }

            @Override
            public List<Integer> getNoticesList() {
                return Collections.unmodifiableList(notices_);
            }

            @Override
            public int getNoticesCount() {
                return notices_.size();
            }

            @Override
            public int getNotices(int index) {
                return notices_.get(index);
            }

            public Builder setNotices(int index, int value) {
                ensureNoticesIsMutable();
                notices_.set(index, value);
                return this;
            }

            public Builder addNotices(int value) {
                ensureNoticesIsMutable();
                notices_.add(value);
                return this;
            }

            public Builder addAllNotices(Iterable<? extends Integer> values) {
                ensureNoticesIsMutable();
                AbstractMessageLite.Builder.addAll(values, notices_);
                return this;
            }

            public Builder clearNotices() {
                notices_ = Collections.emptyList();
                bitField0_ &= ~0x00000400;
                return this;
            }
        }
    }

    public interface AqiOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasValue();

        int getValue();

        boolean hasLevel();

        int getLevel();

        boolean hasDescription();

        String getDescription();

        boolean hasForceUpdate();

        int getForceUpdate();
    }

    /**
     * Air quality. Immutable; use Builder to create or derive one.
     */
    public static final class Aqi extends
            GeneratedMessageLite implements
            AqiOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final Aqi DEFAULT_INSTANCE = new Aqi(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private Aqi(Builder builder) {
            super(builder);
        }

        private Aqi(boolean noInit) {
        }

        public static Aqi getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Aqi getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int VALUE_FIELD_NUMBER = 1;
        private int value_;

        @Override
        public boolean hasValue() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getValue() {
            return value_;
        }

        public static final int LEVEL_FIELD_NUMBER = 2;
        private int level_;

        @Override
        public boolean hasLevel() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getLevel() {
            return level_;
        }

        public static final int DESCRIPTION_FIELD_NUMBER = 3;
        private Object description_;

        @Override
        public boolean hasDescription() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public String getDescription() {
            Object ref = description_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    description_ = s;
                }
                return s;
            }
        }

        private ByteString getDescriptionBytes() {
            Object ref = description_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                description_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FORCE_UPDATE_FIELD_NUMBER = 4;
        private int forceUpdate_;

        @Override
        public boolean hasForceUpdate() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public int getForceUpdate() {
            return forceUpdate_;
        }

        private void initFields() {
            value_ = 0;
            level_ = 0;
            description_ = "";
            forceUpdate_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, value_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, level_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getDescriptionBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, forceUpdate_);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, value_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, level_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getDescriptionBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt32Size(4, forceUpdate_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Aqi parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Aqi parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Aqi parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Aqi prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Aqi, Builder> implements
                AqiOrBuilder {
            private int bitField0_;
            private int value_;
            private int level_;
            private Object description_ = "";
            private int forceUpdate_;

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private Aqi buildParsed() throws InvalidProtocolBufferException {
                Aqi result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                value_ = 0;
                bitField0_ &= ~0x00000001;
                level_ = 0;
                bitField0_ &= ~0x00000002;
                description_ = "";
                bitField0_ &= ~0x00000004;
                forceUpdate_ = 0;
                bitField0_ &= ~0x00000008;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Aqi getDefaultInstanceForType() {
                return Aqi.getDefaultInstance();
            }

            @Override
            public Aqi build() {
                Aqi result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Aqi buildPartial() {
                Aqi result = new Aqi(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.value_ = value_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.level_ = level_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.description_ = description_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.forceUpdate_ = forceUpdate_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Aqi other) {
                if (other == Aqi.getDefaultInstance()) {
                    return this;
                }
                if (other.hasValue()) {
                    setValue(other.getValue());
                }
                if (other.hasLevel()) {
                    setLevel(other.getLevel());
                }
                if (other.hasDescription()) {
                    setDescription(other.getDescription());
                }
                if (other.hasForceUpdate()) {
                    setForceUpdate(other.getForceUpdate());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            value_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            level_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            description_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            forceUpdate_ = input.readInt32();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasValue() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public int getValue() {
                return value_;
            }

            public Builder setValue(int value) {
                bitField0_ |= 0x00000001;
                value_ = value;
                return this;
            }

            @Override
            public boolean hasLevel() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public int getLevel() {
                return level_;
            }

            public Builder setLevel(int value) {
                bitField0_ |= 0x00000002;
                level_ = value;
                return this;
            }

            @Override
            public boolean hasDescription() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public String getDescription() {
                Object ref = description_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    description_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setDescription(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                description_ = value;
                return this;
            }

            @Override
            public boolean hasForceUpdate() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public int getForceUpdate() {
                return forceUpdate_;
            }

            public Builder setForceUpdate(int value) {
                bitField0_ |= 0x00000008;
                forceUpdate_ = value;
                return this;
            }
        }
    }

    public interface VoiceOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasSequence();

        String getSequence();

        boolean hasBackground();

        String getBackground();

        boolean hasDomain();

        String getDomain();
    }

    /**
     * Voice broadcast script. Immutable; use Builder to create or derive one.
     */
    public static final class Voice extends
            GeneratedMessageLite implements
            VoiceOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final Voice DEFAULT_INSTANCE = new Voice(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private Voice(Builder builder) {
            super(builder);
        }

        private Voice(boolean noInit) {
        }

        public static Voice getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Voice getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int SEQUENCE_FIELD_NUMBER = 1;
        private Object sequence_;

        @Override
        public boolean hasSequence() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public String getSequence() {
            Object ref = sequence_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    sequence_ = s;
                }
                return s;
            }
        }

        private ByteString getSequenceBytes() {
            Object ref = sequence_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                sequence_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int BACKGROUND_FIELD_NUMBER = 2;
        private Object background_;

        @Override
        public boolean hasBackground() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public String getBackground() {
            Object ref = background_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    background_ = s;
                }
                return s;
            }
        }

        private ByteString getBackgroundBytes() {
            Object ref = background_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                background_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DOMAIN_FIELD_NUMBER = 3;
        private Object domain_;

        @Override
        public boolean hasDomain() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public String getDomain() {
            Object ref = domain_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    domain_ = s;
                }
                return s;
            }
        }

        private ByteString getDomainBytes() {
            Object ref = domain_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                domain_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private void initFields() {
            sequence_ = "";
            background_ = "";
            domain_ = "";
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getSequenceBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getBackgroundBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getDomainBytes());
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getSequenceBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getBackgroundBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getDomainBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Voice parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Voice parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Voice parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Voice prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Voice, Builder> implements
                VoiceOrBuilder {
            private int bitField0_;
            private Object sequence_ = "";
            private Object background_ = "";
            private Object domain_ = "";

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private Voice buildParsed() throws InvalidProtocolBufferException {
                Voice result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                sequence_ = "";
                bitField0_ &= ~0x00000001;
                background_ = "";
                bitField0_ &= ~0x00000002;
                domain_ = "";
                bitField0_ &= ~0x00000004;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Voice getDefaultInstanceForType() {
                return Voice.getDefaultInstance();
            }

            @Override
            public Voice build() {
                Voice result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Voice buildPartial() {
                Voice result = new Voice(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.sequence_ = sequence_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.background_ = background_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.domain_ = domain_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Voice other) {
                if (other == Voice.getDefaultInstance()) {
                    return this;
                }
                if (other.hasSequence()) {
                    setSequence(other.getSequence());
                }
                if (other.hasBackground()) {
                    setBackground(other.getBackground());
                }
                if (other.hasDomain()) {
                    setDomain(other.getDomain());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 10: {
                            bitField0_ |= 0x00000001;
                            sequence_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            background_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            domain_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasSequence() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public String getSequence() {
                Object ref = sequence_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    sequence_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setSequence(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000001;
                sequence_ = value;
                return this;
            }

            @Override
            public boolean hasBackground() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public String getBackground() {
                Object ref = background_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    background_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setBackground(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000002;
                background_ = value;
                return this;
            }

            @Override
            public boolean hasDomain() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public String getDomain() {
                Object ref = domain_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    domain_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setDomain(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                domain_ = value;
                return this;
            }
        }
    }

    public interface AvatarOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasAvatarId();

        int getAvatarId();

        boolean hasType();

        int getType();

        boolean hasUpdatetime();

        long getUpdatetime();

        boolean hasId();

        long getId();

        List<Word> getWordList();

        Word getWord(int index);

        int getWordCount();

        boolean hasEquip();

        Equip getEquip();

        List<Layer> getLayerList();

        Layer getLayer(int index);

        int getLayerCount();
    }

    /**
     * Avatar words and dress. Immutable; use Builder to create or derive one.
     */
    public static final class Avatar extends
            GeneratedMessageLite implements
            AvatarOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final Avatar DEFAULT_INSTANCE = new Avatar(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private Avatar(Builder builder) {
            super(builder);
        }

        private Avatar(boolean noInit) {
        }

        public static Avatar getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Avatar getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int AVATAR_ID_FIELD_NUMBER = 1;
        private int avatarId_;

        @Override
        public boolean hasAvatarId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getAvatarId() {
            return avatarId_;
        }

        public static final int TYPE_FIELD_NUMBER = 2;
        private int type_;

        @Override
        public boolean hasType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getType() {
            return type_;
        }

        public static final int UPDATETIME_FIELD_NUMBER = 3;
        private long updatetime_;

        @Override
        public boolean hasUpdatetime() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public long getUpdatetime() {
            return updatetime_;
        }

        public static final int ID_FIELD_NUMBER = 4;
        private long id_;

        @Override
        public boolean hasId() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public long getId() {
            return id_;
        }

        public static final int WORD_FIELD_NUMBER = 5;
        private List<Word> word_;

        @Override
        public List<Word> getWordList() {
            return word_;
        }

        @Override
        public int getWordCount() {
            return word_.size();
        }

        @Override
        public Word getWord(int index) {
            return word_.get(index);
        }

        public static final int EQUIP_FIELD_NUMBER = 6;
        private Equip equip_;

        @Override
        public boolean hasEquip() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public Equip getEquip() {
            return equip_;
        }

        public static final int LAYER_FIELD_NUMBER = 7;
        private List<Layer> layer_;

        @Override
        public List<Layer> getLayerList() {
            return layer_;
        }

        @Override
        public int getLayerCount() {
            return layer_.size();
        }

        @Override
        public Layer getLayer(int index) {
            return layer_.get(index);
        }

        private void initFields() {
            avatarId_ = 0;
            type_ = 0;
            updatetime_ = 0L;
            id_ = 0L;
            word_ = Collections.emptyList();
            equip_ = Equip.getDefaultInstance();
            layer_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, avatarId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, type_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt64(3, updatetime_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt64(4, id_);
            }
            for (int i = 0; i < word_.size(); i++) {
                output.writeMessage(5, word_.get(i));
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeMessage(6, equip_);
            }
            for (int i = 0; i < layer_.size(); i++) {
                output.writeMessage(7, layer_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, avatarId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, type_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt64Size(3, updatetime_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt64Size(4, id_);
            }
            for (int i = 0; i < word_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, word_.get(i));
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeMessageSize(6, equip_);
            }
            for (int i = 0; i < layer_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(7, layer_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Avatar parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Avatar parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Avatar parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Avatar prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Avatar, Builder> implements
                AvatarOrBuilder {
            private int bitField0_;
            private int avatarId_;
            private int type_;
            private long updatetime_;
            private long id_;
            private List<Word> word_ = Collections.emptyList();
            private Equip equip_ = Equip.getDefaultInstance();
            private List<Layer> layer_ = Collections.emptyList();

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private Avatar buildParsed() throws InvalidProtocolBufferException {
                Avatar result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            private void ensureWordIsMutable() {
                if ((bitField0_ & 0x00000010) != 0x00000010) {
                    word_ = new ArrayList<Word>(word_);
                    bitField0_ |= 0x00000010;
                }
            }

            private void ensureLayerIsMutable() {
                if ((bitField0_ & 0x00000040) != 0x00000040) {
                    layer_ = new ArrayList<Layer>(layer_);
                    bitField0_ |= 0x00000040;
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                avatarId_ = 0;
                bitField0_ &= ~0x00000001;
                type_ = 0;
                bitField0_ &= ~0x00000002;
                updatetime_ = 0L;
                bitField0_ &= ~0x00000004;
                id_ = 0L;
                bitField0_ &= ~0x00000008;
                word_ = Collections.emptyList();
                bitField0_ &= ~0x00000010;
                equip_ = Equip.getDefaultInstance();
                bitField0_ &= ~0x00000020;
                layer_ = Collections.emptyList();
                bitField0_ &= ~0x00000040;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Avatar getDefaultInstanceForType() {
                return Avatar.getDefaultInstance();
            }

            @Override
            public Avatar build() {
                Avatar result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Avatar buildPartial() {
                Avatar result = new Avatar(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.avatarId_ = avatarId_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.type_ = type_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.updatetime_ = updatetime_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.id_ = id_;
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    word_ = Collections.unmodifiableList(word_);
                    bitField0_ &= ~0x00000010;
                }
                result.word_ = word_;
                if (((fromBitField0_ & 0x00000020) == 0x00000020)) {
                    toBitField0_ |= 0x00000010;
                }
                result.equip_ = equip_;
                if (((bitField0_ & 0x00000040) == 0x00000040)) {
                    layer_ = Collections.unmodifiableList(layer_);
                    bitField0_ &= ~0x00000040;
                }
                result.layer_ = layer_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Avatar other) {
                if (other == Avatar.getDefaultInstance()) {
                    return this;
                }
                if (other.hasAvatarId()) {
                    setAvatarId(other.getAvatarId());
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasUpdatetime()) {
                    setUpdatetime(other.getUpdatetime());
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (!other.word_.isEmpty()) {
                    if (word_.isEmpty()) {
                        word_ = other.word_;
                        bitField0_ &= ~0x00000010;
                    } else {
                        ensureWordIsMutable();
                        word_.addAll(other.word_);
                    }
                }
                if (other.hasEquip()) {
                    mergeEquip(other.getEquip());
                }
                if (!other.layer_.isEmpty()) {
                    if (layer_.isEmpty()) {
                        layer_ = other.layer_;
                        bitField0_ &= ~0x00000040;
                    } else {
                        ensureLayerIsMutable();
                        layer_.addAll(other.layer_);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            avatarId_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            type_ = input.readInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            updatetime_ = input.readInt64();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            id_ = input.readInt64();
                            break;
                        }
                        case 42: {
                            Word.Builder subBuilder = Word.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addWord(subBuilder.buildPartial());
                            break;
                        }
                        case 50: {
                            Equip.Builder subBuilder = Equip.newBuilder();
                            if (hasEquip()) {
                                subBuilder.mergeFrom(getEquip());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setEquip(subBuilder.buildPartial());
                            break;
                        }
                        case 58: {
                            Layer.Builder subBuilder = Layer.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addLayer(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasAvatarId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public int getAvatarId() {
                return avatarId_;
            }

            public Builder setAvatarId(int value) {
                bitField0_ |= 0x00000001;
                avatarId_ = value;
                return this;
            }

            @Override
            public boolean hasType() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public int getType() {
                return type_;
            }

            public Builder setType(int value) {
                bitField0_ |= 0x00000002;
                type_ = value;
                return this;
            }

            @Override
            public boolean hasUpdatetime() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public long getUpdatetime() {
                return updatetime_;
            }

            public Builder setUpdatetime(long value) {
                bitField0_ |= 0x00000004;
                updatetime_ = value;
                return this;
            }

            @Override
            public boolean hasId() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public long getId() {
                return id_;
            }

            public Builder setId(long value) {
                bitField0_ |= 0x00000008;
                id_ = value;
                return this;
            }

            @Override
            public List<Word> getWordList() {
                return Collections.unmodifiableList(word_);
            }

            @Override
            public int getWordCount() {
                return word_.size();
            }

            @Override
            public Word getWord(int index) {
                return word_.get(index);
            }

            public Builder setWord(int index, Word value) {
                Objects.requireNonNull(value);
                ensureWordIsMutable();
                word_.set(index, value);
                return this;
            }

            public Builder addWord(Word value) {
                Objects.requireNonNull(value);
                ensureWordIsMutable();
                word_.add(value);
                return this;
            }

            public Builder addWord(Word.Builder builderForValue) {
                ensureWordIsMutable();
                word_.add(builderForValue.build());
                return this;
            }

            public Builder addAllWord(Iterable<? extends Word> values) {
                ensureWordIsMutable();
                AbstractMessageLite.Builder.addAll(values, word_);
                return this;
            }

            public Builder clearWord() {
                word_ = Collections.emptyList();
                bitField0_ &= ~0x00000010;
                return this;
            }

            @Override
            public boolean hasEquip() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            @Override
            public Equip getEquip() {
                return equip_;
            }

            public Builder setEquip(Equip value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000020;
                equip_ = value;
                return this;
            }

            public Builder setEquip(Equip.Builder builderForValue) {
                equip_ = builderForValue.build();
                bitField0_ |= 0x00000020;
                return this;
            }

            public Builder mergeEquip(Equip value) {
                if (((bitField0_ & 0x00000020) == 0x00000020)
                        && equip_ != Equip.getDefaultInstance()) {
                    equip_ = Equip.newBuilder(equip_).mergeFrom(value).buildPartial();
                } else {
                    equip_ = value;
                }
                bitField0_ |= 0x00000020;
                return this;
            }

            @Override
            public List<Layer> getLayerList() {
                return Collections.unmodifiableList(layer_);
            }

            @Override
            public int getLayerCount() {
                return layer_.size();
            }

            @Override
            public Layer getLayer(int index) {
                return layer_.get(index);
            }

            public Builder setLayer(int index, Layer value) {
                Objects.requireNonNull(value);
                ensureLayerIsMutable();
                layer_.set(index, value);
                return this;
            }

            public Builder addLayer(Layer value) {
                Objects.requireNonNull(value);
                ensureLayerIsMutable();
                layer_.add(value);
                return this;
            }

            public Builder addLayer(Layer.Builder builderForValue) {
                ensureLayerIsMutable();
                layer_.add(builderForValue.build());
                return this;
            }

            public Builder addAllLayer(Iterable<? extends Layer> values) {
                ensureLayerIsMutable();
                AbstractMessageLite.Builder.addAll(values, layer_);
                return this;
            }

            public Builder clearLayer() {
                layer_ = Collections.emptyList();
                bitField0_ &= ~0x00000040;
                return this;
            }
        }
    }

    public interface WordOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasDescription();

        String getDescription();

        boolean hasUrl();

        String getUrl();

        boolean hasEntry();

        String getEntry();

        boolean hasOrder();

        int getOrder();

        boolean hasType();

        int getType();

        boolean hasCallback();

        String getCallback();

        boolean hasWordCallback();

        String getWordCallback();
    }

    /**
     * One avatar word. Immutable; use Builder to create or derive one.
     */
    public static final class Word extends
            GeneratedMessageLite implements
            WordOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final Word DEFAULT_INSTANCE = new Word(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private Word(Builder builder) {
            super(builder);
        }

        private Word(boolean noInit) {
        }

        public static Word getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Word getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int DESCRIPTION_FIELD_NUMBER = 1;
        private Object description_;

        @Override
        public boolean hasDescription() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public String getDescription() {
            Object ref = description_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    description_ = s;
                }
                return s;
            }
        }

        private ByteString getDescriptionBytes() {
            Object ref = description_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                description_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int URL_FIELD_NUMBER = 2;
        private Object url_;

        @Override
        public boolean hasUrl() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public String getUrl() {
            Object ref = url_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    url_ = s;
                }
                return s;
            }
        }

        private ByteString getUrlBytes() {
            Object ref = url_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                url_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ENTRY_FIELD_NUMBER = 3;
        private Object entry_;

        @Override
        public boolean hasEntry() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public String getEntry() {
            Object ref = entry_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    entry_ = s;
                }
                return s;
            }
        }

        private ByteString getEntryBytes() {
            Object ref = entry_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                entry_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ORDER_FIELD_NUMBER = 4;
        private int order_;

        @Override
        public boolean hasOrder() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public int getOrder() {
            return order_;
        }

        public static final int TYPE_FIELD_NUMBER = 5;
        private int type_;

        @Override
        public boolean hasType() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public int getType() {
            return type_;
        }

        public static final int CALLBACK_FIELD_NUMBER = 6;
        private Object callback_;

        @Override
        public boolean hasCallback() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public String getCallback() {
            Object ref = callback_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    callback_ = s;
                }
                return s;
            }
        }

        private ByteString getCallbackBytes() {
            Object ref = callback_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                callback_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WORD_CALLBACK_FIELD_NUMBER = 7;
        private Object wordCallback_;

        @Override
        public boolean hasWordCallback() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public String getWordCallback() {
            Object ref = wordCallback_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    wordCallback_ = s;
                }
                return s;
            }
        }

        private ByteString getWordCallbackBytes() {
            Object ref = wordCallback_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                wordCallback_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private void initFields() {
            description_ = "";
            url_ = "";
            entry_ = "";
            order_ = 0;
            type_ = 0;
            callback_ = "";
            wordCallback_ = "";
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getDescriptionBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getUrlBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getEntryBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, order_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, type_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, getCallbackBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getWordCallbackBytes());
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getDescriptionBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getUrlBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getEntryBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt32Size(4, order_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt32Size(5, type_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(6, getCallbackBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getWordCallbackBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Word parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Word parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Word parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Word prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Word, Builder> implements
                WordOrBuilder {
            private int bitField0_;
            private Object description_ = "";
            private Object url_ = "";
            private Object entry_ = "";
            private int order_;
            private int type_;
            private Object callback_ = "";
            private Object wordCallback_ = "";

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private Word buildParsed() throws InvalidProtocolBufferException {
                Word result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                description_ = "";
                bitField0_ &= ~0x00000001;
                url_ = "";
                bitField0_ &= ~0x00000002;
                entry_ = "";
                bitField0_ &= ~0x00000004;
                order_ = 0;
                bitField0_ &= ~0x00000008;
                type_ = 0;
                bitField0_ &= ~0x00000010;
                callback_ = "";
                bitField0_ &= ~0x00000020;
                wordCallback_ = "";
                bitField0_ &= ~0x00000040;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Word getDefaultInstanceForType() {
                return Word.getDefaultInstance();
            }

            @Override
            public Word build() {
                Word result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Word buildPartial() {
                Word result = new Word(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.description_ = description_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.url_ = url_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.entry_ = entry_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.order_ = order_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.type_ = type_;
                if (((fromBitField0_ & 0x00000020) == 0x00000020)) {
                    toBitField0_ |= 0x00000020;
                }
                result.callback_ = callback_;
                if (((fromBitField0_ & 0x00000040) == 0x00000040)) {
                    toBitField0_ |= 0x00000040;
                }
                result.wordCallback_ = wordCallback_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Word other) {
                if (other == Word.getDefaultInstance()) {
                    return this;
                }
                if (other.hasDescription()) {
                    setDescription(other.getDescription());
                }
                if (other.hasUrl()) {
                    setUrl(other.getUrl());
                }
                if (other.hasEntry()) {
                    setEntry(other.getEntry());
                }
                if (other.hasOrder()) {
                    setOrder(other.getOrder());
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasCallback()) {
                    setCallback(other.getCallback());
                }
                if (other.hasWordCallback()) {
                    setWordCallback(other.getWordCallback());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 10: {
                            bitField0_ |= 0x00000001;
                            description_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            url_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            entry_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            order_ = input.readInt32();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            type_ = input.readInt32();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000020;
                            callback_ = input.readBytes();
                            break;
                        }
                        case 58: {
                            bitField0_ |= 0x00000040;
                            wordCallback_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasDescription() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public String getDescription() {
                Object ref = description_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    description_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setDescription(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000001;
                description_ = value;
                return this;
            }

            @Override
            public boolean hasUrl() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public String getUrl() {
                Object ref = url_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    url_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setUrl(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000002;
                url_ = value;
                return this;
            }

            @Override
            public boolean hasEntry() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public String getEntry() {
                Object ref = entry_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    entry_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setEntry(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                entry_ = value;
                return this;
            }

            @Override
            public boolean hasOrder() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public int getOrder() {
                return order_;
            }

            public Builder setOrder(int value) {
                bitField0_ |= 0x00000008;
                order_ = value;
                return this;
            }

            @Override
            public boolean hasType() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public int getType() {
                return type_;
            }

            public Builder setType(int value) {
                bitField0_ |= 0x00000010;
                type_ = value;
                return this;
            }

            @Override
            public boolean hasCallback() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            @Override
            public String getCallback() {
                Object ref = callback_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    callback_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setCallback(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000020;
                callback_ = value;
                return this;
            }

            @Override
            public boolean hasWordCallback() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            @Override
            public String getWordCallback() {
                Object ref = wordCallback_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    wordCallback_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setWordCallback(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000040;
                wordCallback_ = value;
                return this;
            }
        }
    }

    public interface LayerOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasPosition();

        int getPosition();

        boolean hasCode();

        String getCode();

        boolean hasCallback();

        String getCallback();

        boolean hasClickCallback();

        String getClickCallback();
    }

    /**
     * One avatar picture layer. Immutable; use Builder to create or derive one.
     */
    public static final class Layer extends
            GeneratedMessageLite implements
            LayerOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final Layer DEFAULT_INSTANCE = new Layer(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private Layer(Builder builder) {
            super(builder);
        }

        private Layer(boolean noInit) {
        }

        public static Layer getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Layer getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int POSITION_FIELD_NUMBER = 1;
        private int position_;

        @Override
        public boolean hasPosition() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getPosition() {
            return position_;
        }

        public static final int CODE_FIELD_NUMBER = 2;
        private Object code_;

        @Override
        public boolean hasCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public String getCode() {
            Object ref = code_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    code_ = s;
                }
                return s;
            }
        }

        private ByteString getCodeBytes() {
            Object ref = code_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                code_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CALLBACK_FIELD_NUMBER = 3;
        private Object callback_;

        @Override
        public boolean hasCallback() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public String getCallback() {
            Object ref = callback_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    callback_ = s;
                }
                return s;
            }
        }

        private ByteString getCallbackBytes() {
            Object ref = callback_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                callback_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CLICK_CALLBACK_FIELD_NUMBER = 4;
        private Object clickCallback_;

        @Override
        public boolean hasClickCallback() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public String getClickCallback() {
            Object ref = clickCallback_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    clickCallback_ = s;
                }
                return s;
            }
        }

        private ByteString getClickCallbackBytes() {
            Object ref = clickCallback_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                clickCallback_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private void initFields() {
            position_ = 0;
            code_ = "";
            callback_ = "";
            clickCallback_ = "";
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, position_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getCodeBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getCallbackBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getClickCallbackBytes());
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, position_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getCodeBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getCallbackBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getClickCallbackBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Layer parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Layer parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Layer parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Layer prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Layer, Builder> implements
                LayerOrBuilder {
            private int bitField0_;
            private int position_;
            private Object code_ = "";
            private Object callback_ = "";
            private Object clickCallback_ = "";

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private Layer buildParsed() throws InvalidProtocolBufferException {
                Layer result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                position_ = 0;
                bitField0_ &= ~0x00000001;
                code_ = "";
                bitField0_ &= ~0x00000002;
                callback_ = "";
                bitField0_ &= ~0x00000004;
                clickCallback_ = "";
                bitField0_ &= ~0x00000008;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Layer getDefaultInstanceForType() {
                return Layer.getDefaultInstance();
            }

            @Override
            public Layer build() {
                Layer result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Layer buildPartial() {
                Layer result = new Layer(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.position_ = position_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.code_ = code_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.callback_ = callback_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.clickCallback_ = clickCallback_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Layer other) {
                if (other == Layer.getDefaultInstance()) {
                    return this;
                }
                if (other.hasPosition()) {
                    setPosition(other.getPosition());
                }
                if (other.hasCode()) {
                    setCode(other.getCode());
                }
                if (other.hasCallback()) {
                    setCallback(other.getCallback());
                }
                if (other.hasClickCallback()) {
                    setClickCallback(other.getClickCallback());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            position_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            code_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            callback_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            clickCallback_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasPosition() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public int getPosition() {
                return position_;
            }

            public Builder setPosition(int value) {
                bitField0_ |= 0x00000001;
                position_ = value;
                return this;
            }

            @Override
            public boolean hasCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public String getCode() {
                Object ref = code_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    code_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setCode(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000002;
                code_ = value;
                return this;
            }

            @Override
            public boolean hasCallback() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public String getCallback() {
                Object ref = callback_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    callback_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setCallback(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                callback_ = value;
                return this;
            }

            @Override
            public boolean hasClickCallback() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public String getClickCallback() {
                Object ref = clickCallback_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    clickCallback_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setClickCallback(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000008;
                clickCallback_ = value;
                return this;
            }
        }
    }

    public interface EquipOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasHead();

        String getHead();

        boolean hasUpper();

        String getUpper();

        boolean hasHand();

        String getHand();

        boolean hasLower();

        String getLower();

        boolean hasFoot();

        String getFoot();
    }

    /**
     * Avatar dress. Immutable; use Builder to create or derive one.
     */
    public static final class Equip extends
            GeneratedMessageLite implements
            EquipOrBuilder {

        private static final long serialVersionUID = 0L;
        private static final Equip DEFAULT_INSTANCE = new Equip(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private Equip(Builder builder) {
            super(builder);
        }

        private Equip(boolean noInit) {
        }

        public static Equip getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Equip getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        public static final int HEAD_FIELD_NUMBER = 1;
        private Object head_;

        @Override
        public boolean hasHead() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public String getHead() {
            Object ref = head_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    head_ = s;
                }
                return s;
            }
        }

        private ByteString getHeadBytes() {
            Object ref = head_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                head_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int UPPER_FIELD_NUMBER = 2;
        private Object upper_;

        @Override
        public boolean hasUpper() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public String getUpper() {
            Object ref = upper_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    upper_ = s;
                }
                return s;
            }
        }

        private ByteString getUpperBytes() {
            Object ref = upper_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                upper_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int HAND_FIELD_NUMBER = 3;
        private Object hand_;

        @Override
        public boolean hasHand() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public String getHand() {
            Object ref = hand_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    hand_ = s;
                }
                return s;
            }
        }

        private ByteString getHandBytes() {
            Object ref = hand_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                hand_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int LOWER_FIELD_NUMBER = 4;
        private Object lower_;

        @Override
        public boolean hasLower() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public String getLower() {
            Object ref = lower_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    lower_ = s;
                }
                return s;
            }
        }

        private ByteString getLowerBytes() {
            Object ref = lower_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                lower_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FOOT_FIELD_NUMBER = 5;
        private Object foot_;

        @Override
        public boolean hasFoot() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public String getFoot() {
            Object ref = foot_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    foot_ = s;
                }
                return s;
            }
        }

        private ByteString getFootBytes() {
            Object ref = foot_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                foot_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private void initFields() {
            head_ = "";
            upper_ = "";
            hand_ = "";
            lower_ = "";
            foot_ = "";
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getHeadBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getUpperBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getHandBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getLowerBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getFootBytes());
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getHeadBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getUpperBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getHandBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getLowerBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getFootBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Equip parseFrom(
                byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Equip parseFrom(
                InputStream input) throws IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Equip parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Equip prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Equip, Builder> implements
                EquipOrBuilder {
            private int bitField0_;
            private Object head_ = "";
            private Object upper_ = "";
            private Object hand_ = "";
            private Object lower_ = "";
            private Object foot_ = "";

            private Builder() {
            }

            private static Builder create() {
                return new Builder();
            }

            private Equip buildParsed() throws InvalidProtocolBufferException {
                Equip result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result)
                            .asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                head_ = "";
                bitField0_ &= ~0x00000001;
                upper_ = "";
                bitField0_ &= ~0x00000002;
                hand_ = "";
                bitField0_ &= ~0x00000004;
                lower_ = "";
                bitField0_ &= ~0x00000008;
                foot_ = "";
                bitField0_ &= ~0x00000010;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Equip getDefaultInstanceForType() {
                return Equip.getDefaultInstance();
            }

            @Override
            public Equip build() {
                Equip result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Equip buildPartial() {
                Equip result = new Equip(this);
                int fromBitField0_ = bitField0_;
                int toBitField0_ = 0;
                if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
                    toBitField0_ |= 0x00000001;
                }
                result.head_ = head_;
                if (((fromBitField0_ & 0x00000002) == 0x00000002)) {
                    toBitField0_ |= 0x00000002;
                }
                result.upper_ = upper_;
                if (((fromBitField0_ & 0x00000004) == 0x00000004)) {
                    toBitField0_ |= 0x00000004;
                }
                result.hand_ = hand_;
                if (((fromBitField0_ & 0x00000008) == 0x00000008)) {
                    toBitField0_ |= 0x00000008;
                }
                result.lower_ = lower_;
                if (((fromBitField0_ & 0x00000010) == 0x00000010)) {
                    toBitField0_ |= 0x00000010;
                }
                result.foot_ = foot_;
                result.bitField0_ = toBitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(Equip other) {
                if (other == Equip.getDefaultInstance()) {
                    return this;
                }
                if (other.hasHead()) {
                    setHead(other.getHead());
                }
                if (other.hasUpper()) {
                    setUpper(other.getUpper());
                }
                if (other.hasHand()) {
                    setHand(other.getHand());
                }
                if (other.hasLower()) {
                    setLower(other.getLower());
                }
                if (other.hasFoot()) {
                    setFoot(other.getFoot());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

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
                        case 10: {
                            bitField0_ |= 0x00000001;
                            head_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            upper_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            hand_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            lower_ = input.readBytes();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            foot_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasHead() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public String getHead() {
                Object ref = head_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    head_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setHead(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000001;
                head_ = value;
                return this;
            }

            @Override
            public boolean hasUpper() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public String getUpper() {
                Object ref = upper_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    upper_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setUpper(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000002;
                upper_ = value;
                return this;
            }

            @Override
            public boolean hasHand() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public String getHand() {
                Object ref = hand_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    hand_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setHand(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000004;
                hand_ = value;
                return this;
            }

            @Override
            public boolean hasLower() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public String getLower() {
                Object ref = lower_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    lower_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setLower(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000008;
                lower_ = value;
                return this;
            }

            @Override
            public boolean hasFoot() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public String getFoot() {
                Object ref = foot_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    foot_ = s;
                    return s;
                }
                return (String) ref;
            }

            public Builder setFoot(String value) {
                Objects.requireNonNull(value);
                bitField0_ |= 0x00000010;
                foot_ = value;
                return this;
            }
        }
    }
}
