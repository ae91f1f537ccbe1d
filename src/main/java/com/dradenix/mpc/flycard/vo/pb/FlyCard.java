/*
 * Defines protocol buffer lite message types for a nested record. A Detail holds a repeated list
 * of PositionData, each PositionData holds a repeated list of CardInfo, and each CardInfo may hold
 * one LinkInfo. Each message type pairs an immutable message class with a mutable Builder that
 * tracks which fields are set in an int of flag bits. The message's parse methods run that Builder
 * over the wire bytes and then check required fields. String fields are kept as either a String or
 * a ByteString and converted lazily in whichever direction a caller needs, caching the result. The
 * serialized size and the required-field check are each computed once per message and memoized.
 */
package com.dradenix.mpc.flycard.vo.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder class only. The private constructor keeps it from being instantiated, and all behavior
 * lives in the nested message types.
 */
public final class FlyCard {
   private FlyCard() {
   }

   /**
    * Adds nothing to the registry. A registry passed to the parse methods below is still handed on
    * to the nested message reads.
    */
   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   /**
    * Top-level message with an int c (required, zigzag-encoded as field 1), a string p (optional,
    * field 2), a string md5 (required, field 3) and a repeated list of PositionData written as
    * field 4. Instances come only from its Builder or from the shared default instance. They have
    * no setters, so the memoized size and check results stay valid for the life of the object.
    */
   public static final class Detail extends GeneratedMessageLite implements FlyCard.DetailOrBuilder {
      /**
       * Shared empty instance built through the no-init constructor. The static block below fills
       * its fields, and its has-bits stay zero, so every has method returns false on it. Builders
       * compare against this exact object in mergeFrom to skip a pointless merge.
       */
      private static final com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail defaultInstance = new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail(true);
      /**
       * Wire field numbers. Each tag handled in Builder.mergeFrom is the field number shifted left
       * three bits plus the wire type, so field 4 as a length-delimited message gives 4*8+2 = 34.
       */
      public static final int C_FIELD_NUMBER = 1;
      public static final int P_FIELD_NUMBER = 2;
      public static final int MD5_FIELD_NUMBER = 3;
      public static final int POSITION_DATA_FIELD_NUMBER = 4;
      /**
       * Presence bits: 1 for c, 2 for p and 4 for md5. The repeated list needs no bit, because an
       * empty list already means absent.
       */
      private int bitField0_;
      private int c_;
      /**
       * Holds either a String or a ByteString. Parsing stores the raw ByteString, and getP and
       * getPBytes swap in the other form on demand.
       */
      private Object p_;
      private Object md5_;
      private List<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData> positionData_;
      /**
       * Memoized result of isInitialized: -1 means not yet computed, 0 means false and 1 means
       * true.
       */
      private byte memoizedIsInitialized = -1;
      /**
       * Byte count cached by getSerializedSize; -1 until it is first computed.
       */
      private int memoizedSerializedSize = -1;
      private static final long serialVersionUID = 0L;

      /**
       * Leaves every field at its Java default. Builder.buildPartial assigns all of them right
       * after, including fields that were never set, so none is left null.
       */
      private Detail(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder builder) {
         super(builder);
      }

      /**
       * Used only for the default instance, whose fields are filled by initFields in the static
       * block.
       */
      private Detail(boolean noInit) {
      }

      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail getDefaultInstance() {
         return defaultInstance;
      }

      /**
       * Instance-level access to the same shared default, reached through the library's
       * MessageLite interface.
       */
      public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail getDefaultInstanceForType() {
         return defaultInstance;
      }

      /**
       * Returns 0 when c is absent; only hasC tells an absent c from an explicit 0.
       */
      public int getC() {
         return this.c_;
      }

      /**
       * Tests bit 1 of bitField0_. It is true once c was set or parsed, even when the value is 0.
       */
      public boolean hasC() {
         return (this.bitField0_ & 1) == 1;
      }

      /**
       * Returns p as text, decoding a parsed ByteString as UTF-8. The decoded String replaces the
       * stored bytes only when they are valid UTF-8. Otherwise the original bytes are kept, so a
       * later writeTo emits exactly what was read rather than the replacement characters in the
       * decoded text.
       */
      public String getP() {
         Object ref = this.p_;
         if(ref instanceof String) {
            return (String)ref;
         } else {
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
            String value = bytes.toStringUtf8();
            if(Internal.isValidUtf8(bytes)) {
               this.p_ = value;
            }

            return value;
         }
      }

      /**
       * Gives writeTo and getSerializedSize the UTF-8 bytes of p. A String is encoded once and the
       * ByteString is stored in its place, so both calls reuse the same encoding.
       */
      private com.google.protobuf.ByteString getPBytes() {
         Object ref = this.p_;
         if(ref instanceof String) {
            com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
            this.p_ = bytes;
            return bytes;
         } else {
            return (com.google.protobuf.ByteString)ref;
         }
      }

      public boolean hasP() {
         return (this.bitField0_ & 2) == 2;
      }

      /**
       * Same lazy decode as getP. The String is cached only for valid UTF-8, so md5 bytes that
       * fail decoding survive a round trip unchanged.
       */
      public String getMd5() {
         Object ref = this.md5_;
         if(ref instanceof String) {
            return (String)ref;
         } else {
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
            String value = bytes.toStringUtf8();
            if(Internal.isValidUtf8(bytes)) {
               this.md5_ = value;
            }

            return value;
         }
      }

      /**
       * Encodes a String md5 once and keeps the ByteString, so sizing and writing do not encode it
       * twice.
       */
      private com.google.protobuf.ByteString getMd5Bytes() {
         Object ref = this.md5_;
         if(ref instanceof String) {
            com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
            this.md5_ = bytes;
            return bytes;
         } else {
            return (com.google.protobuf.ByteString)ref;
         }
      }

      public boolean hasMd5() {
         return (this.bitField0_ & 4) == 4;
      }

      /**
       * Returns the stored list itself, not a copy. Builder.buildPartial made it unmodifiable, or
       * it is the shared empty list, so callers cannot change the message through it.
       */
      public List<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData> getPositionDataList() {
         return this.positionData_;
      }

      /**
       * Same list seen through the OrBuilder type. PositionData implements PositionDataOrBuilder,
       * so no conversion is needed.
       */
      public List<? extends com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionDataOrBuilder> getPositionDataOrBuilderList() {
         return this.positionData_;
      }

      public int getPositionDataCount() {
         return this.positionData_.size();
      }

      /**
       * Throws IndexOutOfBoundsException for an index outside 0 to count minus one.
       */
      public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData getPositionData(int index) {
         return this.positionData_.get(index);
      }

      public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionDataOrBuilder getPositionDataOrBuilder(int index) {
         return this.positionData_.get(index);
      }

      /**
       * Defaults for the default instance: 0, empty strings and the shared immutable empty list.
       */
      private void initFields() {
         this.c_ = 0;
         this.p_ = "";
         this.md5_ = "";
         this.positionData_ = Collections.emptyList();
      }

      /**
       * True only if c and md5 are set and every nested PositionData passes its own check; p is
       * not required. The answer is memoized, which holds because the message cannot change after
       * building.
       */
      public final boolean isInitialized() {
         byte initialized = this.memoizedIsInitialized;
         if(initialized != -1) {
            return initialized == 1;
         } else if(!this.hasC()) {
            this.memoizedIsInitialized = 0;
            return false;
         } else if(!this.hasMd5()) {
            this.memoizedIsInitialized = 0;
            return false;
         } else {
            // An empty list passes. Elements are checked in order, and the first failing one stops
            // the scan and records 0.
            for(int i = 0; i < this.getPositionDataCount(); ++i) {
               if(!this.getPositionData(i).isInitialized()) {
                  this.memoizedIsInitialized = 0;
                  return false;
               }
            }

            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      /**
       * Writes each set field in field-number order, then every list element as a nested message.
       * A field whose has-bit is clear is skipped whatever value it holds.
       */
      public void writeTo(CodedOutputStream output) throws IOException {
         // Computes and caches sizes first. This also turns p and md5 into ByteStrings.
         // writeMessage needs each nested message's size for its length prefix, and that size is
         // then already memoized.
         this.getSerializedSize();
         if((this.bitField0_ & 1) == 1) {
            // sint32 uses zigzag encoding, so small negative values stay short: -3 maps to 5,
            // which takes one byte after the one-byte tag 8.
            output.writeSInt32(1, this.c_);
         }

         if((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, this.getPBytes());
         }

         if((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, this.getMd5Bytes());
         }

         // Each element is written with its own tag 34 and length prefix, keeping the list order.
         for(int i = 0; i < this.positionData_.size(); ++i) {
            output.writeMessage(4, this.positionData_.get(i));
         }

      }

      /**
       * Sums the encoded size of every present field plus each list element. Example: c = -3 and
       * an md5 of 32 ASCII characters give 2 bytes for c (tag plus zigzag 5) and 1 + 1 + 32 = 34
       * for md5, 36 in total.
       */
      public int getSerializedSize() {
         int cached = this.memoizedSerializedSize;
         if(cached != -1) {
            return cached;
         } else {
            int size = 0;
            if((this.bitField0_ & 1) == 1) {
               size += CodedOutputStream.computeSInt32Size(1, this.c_);
            }

            if((this.bitField0_ & 2) == 2) {
               size += CodedOutputStream.computeBytesSize(2, this.getPBytes());
            }

            if((this.bitField0_ & 4) == 4) {
               size += CodedOutputStream.computeBytesSize(3, this.getMd5Bytes());
            }

            for(int i = 0; i < this.positionData_.size(); ++i) {
               size += CodedOutputStream.computeMessageSize(4, this.positionData_.get(i));
            }

            // The fields never change after building, so the cached value stays correct for every
            // later call.
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * Java serialization hands off to the library's writeReplace, which substitutes a
       * replacement object for this message.
       */
      protected Object writeReplace() throws ObjectStreamException {
         return super.writeReplace();
      }

      /**
       * Merges the whole buffer into a fresh builder. buildChecked then throws
       * InvalidProtocolBufferException if c, md5 or a nested required field is missing. Tags this
       * message does not know go to parseUnknownField.
       */
      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
         return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder)newBuilder().mergeFrom(data)).buildChecked();
      }

      /**
       * The registry is only passed through to nested message reads.
       */
      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildChecked();
      }

      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder)newBuilder().mergeFrom(data)).buildChecked();
      }

      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildChecked();
      }

      /**
       * Reads the stream to its end as one message. Use parseDelimitedFrom when several messages
       * share one stream.
       */
      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail parseFrom(InputStream input) throws IOException {
         return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder)newBuilder().mergeFrom(input)).buildChecked();
      }

      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildChecked();
      }

      /**
       * Reads a varint length prefix and then that many bytes. It returns null instead of throwing
       * when the stream is already at its end, so a reading loop can use null as its stop signal.
       */
      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail parseDelimitedFrom(InputStream input) throws IOException {
         com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder builder = newBuilder();
         return builder.mergeDelimitedFrom(input)?builder.buildChecked():null;
      }

      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder builder = newBuilder();
         return builder.mergeDelimitedFrom(input, extensionRegistry)?builder.buildChecked():null;
      }

      /**
       * Reads from a CodedInputStream the caller already owns, so the caller keeps control of its
       * position and limits.
       */
      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail parseFrom(CodedInputStream input) throws IOException {
         return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder)newBuilder().mergeFrom(input)).buildChecked();
      }

      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildChecked();
      }

      /**
       * Every new builder starts from the same values as the default instance, with all flags
       * clear.
       */
      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder newBuilder() {
         return FlyCard.Detail.Builder.create();
      }

      /**
       * Instance-level factory used through the library interface; it returns the same kind of
       * fresh builder as newBuilder().
       */
      public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder newBuilderForType() {
         return newBuilder();
      }

      /**
       * Copies the prototype's set fields into a new builder. The prototype's list is shared until
       * the builder first changes it.
       */
      public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder newBuilder(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail prototype) {
         return newBuilder().mergeFrom(prototype);
      }

      /**
       * The returned builder is independent of this message: list edits copy the shared list
       * first, and scalar edits touch only the builder.
       */
      public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder toBuilder() {
         return newBuilder(this);
      }

      static {
         // Runs after defaultInstance is constructed, because static initializers execute in
         // textual order. It fills the instance's fields so getters on the default return 0, empty
         // strings and an empty list rather than null.
         defaultInstance.initFields();
      }

      /**
       * Mutable counterpart of Detail. Flag bits 1, 2 and 4 mark c, p and md5 as set. Bit 8 is not
       * a presence bit: it records that positionDataList is a private ArrayList this builder may
       * change in place.
       */
      public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder> implements FlyCard.DetailOrBuilder {
         private int flags;
         private int cValue;
         private Object pValue;
         private Object md5Value;
         /**
          * This is one of three things: the shared empty list, a read-only list shared with a
          * built message (bit 8 clear, copied before any change), or a private ArrayList (bit 8
          * set).
          */
         private List<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData> positionDataList;

         private Builder() {
            this.pValue = "";
            this.md5Value = "";
            this.positionDataList = Collections.emptyList();
            // Empty hook; calling it has no effect.
            this.maybeForceBuilderInitialization();
         }

         private void maybeForceBuilderInitialization() {
         }

         private static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder create() {
            return new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder();
         }

         /**
          * Resets every value and flag. The masks -2, -3, -5 and -9 are the complements of 1, 2, 4
          * and 8, so each AND clears exactly one bit. Dropping the list also clears bit 8, so the
          * next add copies instead of writing into the shared empty list.
          */
         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder clear() {
            super.clear();
            this.cValue = 0;
            this.flags &= -2;
            this.pValue = "";
            this.flags &= -3;
            this.md5Value = "";
            this.flags &= -5;
            this.positionDataList = Collections.emptyList();
            this.flags &= -9;
            return this;
         }

         /**
          * Builds a partial message and merges it into a new builder, so missing required fields
          * are carried over rather than rejected. As a side effect, this builder's list is frozen
          * and then shared, and both builders copy it before their next change.
          */
         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder clone() {
            return create().mergeFrom(this.buildPartial());
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail getDefaultInstanceForType() {
            return com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.getDefaultInstance();
         }

         /**
          * Throws the library's unchecked UninitializedMessageException when a required field is
          * missing anywhere in the tree. Use buildPartial to get the message anyway.
          */
         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail build() {
            com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail result = this.buildPartial();
            if(!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         /**
          * Same check as build, but the failure is reported as a checked
          * InvalidProtocolBufferException, which is what the parse methods declare.
          */
         private com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail buildChecked() throws InvalidProtocolBufferException {
            com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail result = this.buildPartial();
            if(!result.isInitialized()) {
               throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
            } else {
               return result;
            }
         }

         /**
          * Copies every value into a new message without checking required fields. Unset fields
          * carry their default value, and their has-bits stay clear. Example: flags 0b101 (c and
          * md5 set) yield bitField0_ 0b101, with p absent.
          */
         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail buildPartial() {
            com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail result = new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail(this);
            int fromBits = this.flags;
            int toBits = 0;
            if((fromBits & 1) == 1) {
               // The same as toBits = 1; the bits that follow are ORed on.
               toBits = 0 | 1;
            }

            result.c_ = this.cValue;
            if((fromBits & 2) == 2) {
               toBits |= 2;
            }

            result.p_ = this.pValue;
            if((fromBits & 4) == 4) {
               toBits |= 4;
            }

            result.md5_ = this.md5Value;
            // Freezes the list before handing it to the message and clears bit 8. The builder and
            // message then share one read-only list, and a later add on this builder copies it
            // first instead of changing the built message.
            if((this.flags & 8) == 8) {
               this.positionDataList = Collections.unmodifiableList(this.positionDataList);
               this.flags &= -9;
            }

            result.positionData_ = this.positionDataList;
            result.bitField0_ = toBits;
            return result;
         }

         /**
          * Fields set in other overwrite this builder's values, and unset ones leave them alone.
          * The list is appended to, not replaced.
          */
         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder mergeFrom(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail other) {
            // The default instance has nothing set, so merging it would change nothing; it is
            // skipped by identity.
            if(other == com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.getDefaultInstance()) {
               return this;
            } else {
               if(other.hasC()) {
                  this.setC(other.getC());
               }

               if(other.hasP()) {
                  this.setP(other.getP());
               }

               if(other.hasMd5()) {
                  this.setMd5(other.getMd5());
               }

               if(!other.positionData_.isEmpty()) {
                  // With an empty local list, other's read-only list is adopted as it is and bit 8
                  // is cleared. This avoids a copy until the builder next changes the list.
                  if(this.positionDataList.isEmpty()) {
                     this.positionDataList = other.positionData_;
                     this.flags &= -9;
                  } else {
                     // Otherwise the list is copied into a private ArrayList first, since a list
                     // adopted earlier is read-only.
                     this.ensurePositionDataMutable();
                     this.positionDataList.addAll(other.positionData_);
                  }
               }

               return this;
            }
         }

         /**
          * Same rule as the message's check, recomputed on each call because the builder can still
          * change.
          */
         public final boolean isInitialized() {
            if(!this.hasC()) {
               return false;
            } else if(!this.hasMd5()) {
               return false;
            } else {
               for(int i = 0; i < this.getPositionDataCount(); ++i) {
                  if(!this.getPositionData(i).isInitialized()) {
                     return false;
                  }
               }

               return true;
            }
         }

         /**
          * Reads tags until end of input (tag 0). Each tag is the field number times eight plus
          * the wire type: 8 is field 1 as a varint, 18 is field 2 as bytes, 26 is field 3 as bytes
          * and 34 is field 4 as a nested message. A scalar seen twice keeps the last value, while
          * each occurrence of field 4 appends one element.
          */
         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            while(true) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  return this;
               case 8:
                  this.flags |= 1;
                  // Zigzag decoding matches writeSInt32 on output: the wire value 5 becomes -3.
                  this.cValue = input.readSInt32();
                  break;
               case 18:
                  this.flags |= 2;
                  // Stores the raw ByteString. Decoding to text waits until getP is called.
                  this.pValue = input.readBytes();
                  break;
               case 26:
                  this.flags |= 4;
                  this.md5Value = input.readBytes();
                  break;
               case 34:
                  // Each nested message is parsed into its own builder and added with
                  // buildPartial, so an element missing required fields is not rejected here. The
                  // outer buildChecked catches it through isInitialized.
                  com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder subBuilder = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.newBuilder();
                  input.readMessage(subBuilder, extensionRegistry);
                  this.addPositionData(subBuilder.buildPartial());
                  break;
               // The library skips tags this message does not know. A false result means an
               // end-group tag was read, which ends this message.
               default:
                  if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                     return this;
                  }
               }
            }
         }

         /**
          * Tests bit 1 of flags, which setC, clearC, clear and parsing keep up to date.
          */
         public boolean hasC() {
            return (this.flags & 1) == 1;
         }

         public int getC() {
            return this.cValue;
         }

         /**
          * Sets the value and marks it present. A 0 set this way still counts as present and is
          * written out.
          */
         public FlyCard.Detail.Builder setC(int value) {
            this.flags |= 1;
            this.cValue = value;
            return this;
         }

         /**
          * Clears bit 1 with the mask -2 and restores the default 0.
          */
         public FlyCard.Detail.Builder clearC() {
            this.flags &= -2;
            this.cValue = 0;
            return this;
         }

         public boolean hasP() {
            return (this.flags & 2) == 2;
         }

         /**
          * Decodes a parsed ByteString to a String and always keeps the String, unlike the message
          * getter, which keeps the bytes when they are not valid UTF-8.
          */
         public String getP() {
            Object ref = this.pValue;
            if(!(ref instanceof String)) {
               String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
               this.pValue = value;
               return value;
            } else {
               return (String)ref;
            }
         }

         /**
          * Rejects null with NullPointerException. An empty string is accepted and counts as set.
          */
         public FlyCard.Detail.Builder setP(String value) {
            if(value == null) {
               throw new NullPointerException();
            } else {
               this.flags |= 2;
               this.pValue = value;
               return this;
            }
         }

         /**
          * Resets p to the default instance's value, which initFields set to the empty string.
          */
         public FlyCard.Detail.Builder clearP() {
            this.flags &= -3;
            this.pValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.getDefaultInstance().getP();
            return this;
         }

         public boolean hasMd5() {
            return (this.flags & 4) == 4;
         }

         /**
          * Decodes and caches md5 the same way getP does in this builder.
          */
         public String getMd5() {
            Object ref = this.md5Value;
            if(!(ref instanceof String)) {
               String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
               this.md5Value = value;
               return value;
            } else {
               return (String)ref;
            }
         }

         /**
          * Null throws. Any other string, even an empty one, marks md5 present and satisfies the
          * required check.
          */
         public FlyCard.Detail.Builder setMd5(String value) {
            if(value == null) {
               throw new NullPointerException();
            } else {
               this.flags |= 4;
               this.md5Value = value;
               return this;
            }
         }

         /**
          * Clearing md5 makes build fail until it is set again, because md5 is required.
          */
         public FlyCard.Detail.Builder clearMd5() {
            this.flags &= -5;
            this.md5Value = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.getDefaultInstance().getMd5();
            return this;
         }

         /**
          * Copy-on-write guard. The first change after building, merging or clearing copies the
          * list into a new ArrayList and sets bit 8, and later changes reuse that copy.
          */
         private void ensurePositionDataMutable() {
            if((this.flags & 8) != 8) {
               this.positionDataList = new ArrayList<>(this.positionDataList);
               this.flags |= 8;
            }

         }

         /**
          * Read-only view of the list held at call time. Once a copy-on-write replaces the field,
          * an earlier view no longer follows this builder's changes.
          */
         public List<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData> getPositionDataList() {
            return Collections.unmodifiableList(this.positionDataList);
         }

         /**
          * Counts elements of whichever list is current, shared or private.
          */
         public int getPositionDataCount() {
            return this.positionDataList.size();
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData getPositionData(int index) {
            return this.positionDataList.get(index);
         }

         /**
          * Copies the list if needed, then replaces the element. An index outside the list throws
          * IndexOutOfBoundsException.
          */
         public FlyCard.Detail.Builder setPositionData(int index, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData value) {
            if(value == null) {
               throw new NullPointerException();
            } else {
               this.ensurePositionDataMutable();
               this.positionDataList.set(index, value);
               return this;
            }
         }

         /**
          * Builds the given builder, so a PositionData missing required fields throws before the
          * element is stored.
          */
         public FlyCard.Detail.Builder setPositionData(int index, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder builderForValue) {
            this.ensurePositionDataMutable();
            this.positionDataList.set(index, builderForValue.build());
            return this;
         }

         /**
          * Appends at the end. Parsing uses this method for each field-4 element, which is why
          * nested parse results land in a private ArrayList.
          */
         public FlyCard.Detail.Builder addPositionData(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData value) {
            if(value == null) {
               throw new NullPointerException();
            } else {
               this.ensurePositionDataMutable();
               this.positionDataList.add(value);
               return this;
            }
         }

         /**
          * Inserts before the element at index. An index equal to the size appends.
          */
         public FlyCard.Detail.Builder addPositionData(int index, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData value) {
            if(value == null) {
               throw new NullPointerException();
            } else {
               this.ensurePositionDataMutable();
               this.positionDataList.add(index, value);
               return this;
            }
         }

         /**
          * Calls build on the given builder, so its required fields must already be set.
          */
         public FlyCard.Detail.Builder addPositionData(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder builderForValue) {
            this.ensurePositionDataMutable();
            this.positionDataList.add(builderForValue.build());
            return this;
         }

         /**
          * Builds the given builder and inserts it at index; the same index rules apply as for the
          * message overload.
          */
         public FlyCard.Detail.Builder addPositionData(int index, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder builderForValue) {
            this.ensurePositionDataMutable();
            this.positionDataList.add(index, builderForValue.build());
            return this;
         }

         /**
          * Copies first, then appends all values through the inherited addAll helper.
          */
         public FlyCard.Detail.Builder addAllPositionData(Iterable<? extends com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData> values) {
            this.ensurePositionDataMutable();
            addAll(values, this.positionDataList);
            return this;
         }

         /**
          * Drops the list rather than emptying it in place, since a built message may share it.
          * Clearing bit 8 makes the next add start a new ArrayList.
          */
         public FlyCard.Detail.Builder clearPositionData() {
            this.positionDataList = Collections.emptyList();
            this.flags &= -9;
            return this;
         }

         /**
          * Removes the element and shifts later ones down. A bad index throws after the copy has
          * already been made.
          */
         public FlyCard.Detail.Builder removePositionData(int index) {
            this.ensurePositionDataMutable();
            this.positionDataList.remove(index);
            return this;
         }
      }

      /**
       * Read interface shared by PositionData and its Builder, so code can read either one the
       * same way.
       */
      public interface PositionDataOrBuilder extends MessageLiteOrBuilder {
         boolean hasPositionId();

         String getPositionId();

         boolean hasCardId();

         String getCardId();

         boolean hasCardTitle();

         String getCardTitle();

         boolean hasCardStyle();

         int getCardStyle();

         boolean hasBizType();

         int getBizType();

         List<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo> getInfosList();

         com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo getInfos(int index);

         int getInfosCount();

         boolean hasCardType();

         String getCardType();
      }

      /**
       * Message with required strings positionId, cardId and cardTitle (fields 1 to 3), required
       * ints cardStyle (zigzag, field 4) and bizType (plain int32, field 5), a repeated CardInfo
       * list as field 6 and an optional string cardType as field 7.
       */
      public static final class PositionData extends GeneratedMessageLite implements FlyCard.Detail.PositionDataOrBuilder {
         /**
          * Shared empty instance. Its has-bits are zero, and the static block fills its fields
          * with defaults.
          */
         private static final com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData defaultInstance = new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData(true);
         /**
          * Field numbers used to form the tags in Builder.mergeFrom: 10, 18, 26, 32, 40, 50 and 58
          * for fields 1 to 7.
          */
         public static final int POSITION_ID_FIELD_NUMBER = 1;
         public static final int CARD_ID_FIELD_NUMBER = 2;
         public static final int CARD_TITLE_FIELD_NUMBER = 3;
         public static final int CARD_STYLE_FIELD_NUMBER = 4;
         public static final int BIZ_TYPE_FIELD_NUMBER = 5;
         public static final int INFOS_FIELD_NUMBER = 6;
         public static final int CARD_TYPE_FIELD_NUMBER = 7;
         /**
          * Presence bits 1, 2, 4, 8 and 16 cover the first five fields, and 32 covers cardType.
          * The infos list needs none.
          */
         private int bitField0_;
         private Object positionId_;
         private Object cardId_;
         private Object cardTitle_;
         private int cardStyle_;
         private int bizType_;
         private List<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo> infos_;
         private Object cardType_;
         /**
          * Memoized isInitialized result: -1 unknown, 0 false, 1 true.
          */
         private byte memoizedIsInitialized = -1;
         private int memoizedSerializedSize = -1;
         private static final long serialVersionUID = 0L;

         /**
          * Fields stay null until Builder.buildPartial assigns every one of them.
          */
         private PositionData(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder builder) {
            super(builder);
         }

         private PositionData(boolean noInit) {
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData getDefaultInstance() {
            return defaultInstance;
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData getDefaultInstanceForType() {
            return defaultInstance;
         }

         public boolean hasPositionId() {
            return (this.bitField0_ & 1) == 1;
         }

         /**
          * Lazy decode as in Detail.getP. The decoded String replaces the bytes only when they are
          * valid UTF-8, so invalid input is re-encoded unchanged.
          */
         public String getPositionId() {
            Object ref = this.positionId_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.positionId_ = value;
               }

               return value;
            }
         }

         /**
          * Encodes a String once as UTF-8 and stores the ByteString, so sizing and writing share
          * the encoding.
          */
         private com.google.protobuf.ByteString getPositionIdBytes() {
            Object ref = this.positionId_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.positionId_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         public boolean hasCardId() {
            return (this.bitField0_ & 2) == 2;
         }

         /**
          * Decodes cardId on first read, caching the String only for valid UTF-8.
          */
         public String getCardId() {
            Object ref = this.cardId_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.cardId_ = value;
               }

               return value;
            }
         }

         /**
          * Byte form of cardId for writeTo and getSerializedSize, cached after the first encode.
          */
         private com.google.protobuf.ByteString getCardIdBytes() {
            Object ref = this.cardId_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.cardId_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         public boolean hasCardTitle() {
            return (this.bitField0_ & 4) == 4;
         }

         /**
          * Decodes cardTitle lazily with the same UTF-8 rule as the other string getters.
          */
         public String getCardTitle() {
            Object ref = this.cardTitle_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.cardTitle_ = value;
               }

               return value;
            }
         }

         /**
          * Byte form of cardTitle, cached after the first encode.
          */
         private com.google.protobuf.ByteString getCardTitleBytes() {
            Object ref = this.cardTitle_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.cardTitle_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         public boolean hasCardStyle() {
            return (this.bitField0_ & 8) == 8;
         }

         /**
          * Returns 0 when cardStyle is absent; hasCardStyle tells the two apart.
          */
         public int getCardStyle() {
            return this.cardStyle_;
         }

         public boolean hasBizType() {
            return (this.bitField0_ & 16) == 16;
         }

         /**
          * Returns 0 when bizType is absent; hasBizType tells the two apart.
          */
         public int getBizType() {
            return this.bizType_;
         }

         /**
          * Returns the stored list directly. It is read-only or the shared empty list, as set by
          * Builder.buildPartial.
          */
         public List<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo> getInfosList() {
            return this.infos_;
         }

         public List<? extends com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfoOrBuilder> getInfosOrBuilderList() {
            return this.infos_;
         }

         public int getInfosCount() {
            return this.infos_.size();
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo getInfos(int index) {
            return this.infos_.get(index);
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfoOrBuilder getInfosOrBuilder(int index) {
            return this.infos_.get(index);
         }

         /**
          * Tests bit 32 of the message bits; the builder keeps this field at bit 64.
          */
         public boolean hasCardType() {
            return (this.bitField0_ & 32) == 32;
         }

         /**
          * Decodes cardType lazily, caching the String only for valid UTF-8.
          */
         public String getCardType() {
            Object ref = this.cardType_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.cardType_ = value;
               }

               return value;
            }
         }

         /**
          * Byte form of cardType, cached after the first encode.
          */
         private com.google.protobuf.ByteString getCardTypeBytes() {
            Object ref = this.cardType_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.cardType_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         /**
          * Defaults for the default instance. cardType is last in this list and is field 7 on the
          * wire.
          */
         private void initFields() {
            this.positionId_ = "";
            this.cardId_ = "";
            this.cardTitle_ = "";
            this.cardStyle_ = 0;
            this.bizType_ = 0;
            this.infos_ = Collections.emptyList();
            this.cardType_ = "";
         }

         /**
          * Requires all five scalar fields; cardType is optional, and an empty infos list passes.
          * A CardInfo fails only when it holds a LinkInfo that is itself incomplete.
          */
         public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if(initialized != -1) {
               return initialized == 1;
            } else if(!this.hasPositionId()) {
               this.memoizedIsInitialized = 0;
               return false;
            } else if(!this.hasCardId()) {
               this.memoizedIsInitialized = 0;
               return false;
            } else if(!this.hasCardTitle()) {
               this.memoizedIsInitialized = 0;
               return false;
            } else if(!this.hasCardStyle()) {
               this.memoizedIsInitialized = 0;
               return false;
            } else if(!this.hasBizType()) {
               this.memoizedIsInitialized = 0;
               return false;
            } else {
               for(int i = 0; i < this.getInfosCount(); ++i) {
                  if(!this.getInfos(i).isInitialized()) {
                     this.memoizedIsInitialized = 0;
                     return false;
                  }
               }

               this.memoizedIsInitialized = 1;
               return true;
            }
         }

         /**
          * Fields are written in field-number order, so the infos list (field 6) comes before
          * cardType (field 7).
          */
         public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the memoized sizes, including each CardInfo's, which writeMessage needs for
            // the length prefixes.
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
               output.writeBytes(1, this.getPositionIdBytes());
            }

            if((this.bitField0_ & 2) == 2) {
               output.writeBytes(2, this.getCardIdBytes());
            }

            if((this.bitField0_ & 4) == 4) {
               output.writeBytes(3, this.getCardTitleBytes());
            }

            if((this.bitField0_ & 8) == 8) {
               output.writeSInt32(4, this.cardStyle_);
            }

            // bizType is plain int32, not sint32. A negative value is sign-extended and takes ten
            // bytes on the wire, while cardStyle's zigzag encoding keeps -1 at one byte.
            if((this.bitField0_ & 16) == 16) {
               output.writeInt32(5, this.bizType_);
            }

            for(int i = 0; i < this.infos_.size(); ++i) {
               output.writeMessage(6, this.infos_.get(i));
            }

            if((this.bitField0_ & 32) == 32) {
               output.writeBytes(7, this.getCardTypeBytes());
            }

         }

         /**
          * Example: one-character ids and title, cardStyle 1, bizType -1, and no infos or
          * cardType. That gives 3 + 3 + 3 bytes for the strings, 2 for cardStyle (zigzag 2) and 11
          * for bizType, 22 in total.
          */
         public int getSerializedSize() {
            int cached = this.memoizedSerializedSize;
            if(cached != -1) {
               return cached;
            } else {
               int size = 0;
               if((this.bitField0_ & 1) == 1) {
                  size += CodedOutputStream.computeBytesSize(1, this.getPositionIdBytes());
               }

               if((this.bitField0_ & 2) == 2) {
                  size += CodedOutputStream.computeBytesSize(2, this.getCardIdBytes());
               }

               if((this.bitField0_ & 4) == 4) {
                  size += CodedOutputStream.computeBytesSize(3, this.getCardTitleBytes());
               }

               if((this.bitField0_ & 8) == 8) {
                  size += CodedOutputStream.computeSInt32Size(4, this.cardStyle_);
               }

               if((this.bitField0_ & 16) == 16) {
                  size += CodedOutputStream.computeInt32Size(5, this.bizType_);
               }

               for(int i = 0; i < this.infos_.size(); ++i) {
                  size += CodedOutputStream.computeMessageSize(6, this.infos_.get(i));
               }

               if((this.bitField0_ & 32) == 32) {
                  size += CodedOutputStream.computeBytesSize(7, this.getCardTypeBytes());
               }

               // The message cannot change after building, so the cached size stays correct.
               this.memoizedSerializedSize = size;
               return size;
            }
         }

         protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
         }

         /**
          * Parses and then runs the required-field check. Missing fields raise
          * InvalidProtocolBufferException instead of returning a partial message.
          */
         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder)newBuilder().mergeFrom(data)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder)newBuilder().mergeFrom(data)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData parseFrom(InputStream input) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder)newBuilder().mergeFrom(input)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildChecked();
         }

         /**
          * Returns null when the stream holds no further message; otherwise it reads one
          * length-prefixed message.
          */
         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData parseDelimitedFrom(InputStream input) throws IOException {
            com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(input)?builder.buildChecked():null;
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(input, extensionRegistry)?builder.buildChecked():null;
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData parseFrom(CodedInputStream input) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder)newBuilder().mergeFrom(input)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder newBuilder() {
            return FlyCard.Detail.PositionData.Builder.create();
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder newBuilderForType() {
            return newBuilder();
         }

         /**
          * Copies the prototype's set fields into a new builder. Its infos list is shared until
          * the builder changes it.
          */
         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder newBuilder(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData prototype) {
            return newBuilder().mergeFrom(prototype);
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder toBuilder() {
            return newBuilder(this);
         }

         static {
            // Fills the default instance after it is constructed; until this runs, its fields
            // would be null.
            defaultInstance.initFields();
         }

         /**
          * Builder for PositionData. Bits 1 to 16 mark the five scalar fields, bit 32 marks the
          * infos list as a private ArrayList, and bit 64 marks cardType as set.
          */
         public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder> implements FlyCard.Detail.PositionDataOrBuilder {
            private int flags;
            private Object positionIdValue;
            private Object cardIdValue;
            private Object cardTitleValue;
            private int cardStyleValue;
            private int bizTypeValue;
            private List<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo> infosList;
            private Object cardTypeValue;

            /**
             * cardStyleValue and bizTypeValue start at Java's 0, matching the default instance.
             */
            private Builder() {
               this.positionIdValue = "";
               this.cardIdValue = "";
               this.cardTitleValue = "";
               this.infosList = Collections.emptyList();
               this.cardTypeValue = "";
               this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder create() {
               return new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder();
            }

            /**
             * The masks -2 through -65 clear bits 1 to 64 one at a time. Clearing 32 drops the
             * mutable-list mark together with the list.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder clear() {
               super.clear();
               this.positionIdValue = "";
               this.flags &= -2;
               this.cardIdValue = "";
               this.flags &= -3;
               this.cardTitleValue = "";
               this.flags &= -5;
               this.cardStyleValue = 0;
               this.flags &= -9;
               this.bizTypeValue = 0;
               this.flags &= -17;
               this.infosList = Collections.emptyList();
               this.flags &= -33;
               this.cardTypeValue = "";
               this.flags &= -65;
               return this;
            }

            /**
             * clone freezes this builder's list through buildPartial. Both builders then copy it
             * before changing it.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder clone() {
               return create().mergeFrom(this.buildPartial());
            }

            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData getDefaultInstanceForType() {
               return com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.getDefaultInstance();
            }

            /**
             * Throws the unchecked UninitializedMessageException when any of the five required
             * fields, or a nested LinkInfo, is incomplete.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData build() {
               com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData result = this.buildPartial();
               if(!result.isInitialized()) {
                  throw newUninitializedMessageException(result);
               } else {
                  return result;
               }
            }

            /**
             * Checked variant for the parse methods; the failure becomes
             * InvalidProtocolBufferException.
             */
            private com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData buildChecked() throws InvalidProtocolBufferException {
               com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData result = this.buildPartial();
               if(!result.isInitialized()) {
                  throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
               } else {
                  return result;
               }
            }

            /**
             * Copies all values into the message. Bits 1 to 16 map straight across, the infos list
             * has no presence bit, and cardType needs a remap.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData buildPartial() {
               com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData result = new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData(this);
               int fromBits = this.flags;
               int toBits = 0;
               if((fromBits & 1) == 1) {
                  toBits = 0 | 1;
               }

               result.positionId_ = this.positionIdValue;
               if((fromBits & 2) == 2) {
                  toBits |= 2;
               }

               result.cardId_ = this.cardIdValue;
               if((fromBits & 4) == 4) {
                  toBits |= 4;
               }

               result.cardTitle_ = this.cardTitleValue;
               if((fromBits & 8) == 8) {
                  toBits |= 8;
               }

               result.cardStyle_ = this.cardStyleValue;
               if((fromBits & 16) == 16) {
                  toBits |= 16;
               }

               result.bizType_ = this.bizTypeValue;
               // Freezes and shares the list. Bit 32 is cleared here because in the builder it
               // means mutable, not present.
               if((this.flags & 32) == 32) {
                  this.infosList = Collections.unmodifiableList(this.infosList);
                  this.flags &= -33;
               }

               result.infos_ = this.infosList;
               // The builder tracks cardType at bit 64, the message at bit 32.
               if((fromBits & 64) == 64) {
                  toBits |= 32;
               }

               result.cardType_ = this.cardTypeValue;
               result.bitField0_ = toBits;
               return result;
            }

            /**
             * Overwrites with each field set in other, appends its infos, and copies cardType when
             * it is set. The default instance is skipped by identity.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder mergeFrom(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData other) {
               if(other == com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.getDefaultInstance()) {
                  return this;
               } else {
                  if(other.hasPositionId()) {
                     this.setPositionId(other.getPositionId());
                  }

                  if(other.hasCardId()) {
                     this.setCardId(other.getCardId());
                  }

                  if(other.hasCardTitle()) {
                     this.setCardTitle(other.getCardTitle());
                  }

                  if(other.hasCardStyle()) {
                     this.setCardStyle(other.getCardStyle());
                  }

                  if(other.hasBizType()) {
                     this.setBizType(other.getBizType());
                  }

                  if(!other.infos_.isEmpty()) {
                     // Adopts other's read-only list without copying and clears bit 32, so a later
                     // add copies it first.
                     if(this.infosList.isEmpty()) {
                        this.infosList = other.infos_;
                        this.flags &= -33;
                     } else {
                        // A non-empty local list must be private before other's elements are
                        // appended.
                        this.ensureInfosMutable();
                        this.infosList.addAll(other.infos_);
                     }
                  }

                  if(other.hasCardType()) {
                     this.setCardType(other.getCardType());
                  }

                  return this;
               }
            }

            /**
             * Recomputed on each call because the builder can still change. It mirrors the
             * message's rule without memoizing.
             */
            public final boolean isInitialized() {
               if(!this.hasPositionId()) {
                  return false;
               } else if(!this.hasCardId()) {
                  return false;
               } else if(!this.hasCardTitle()) {
                  return false;
               } else if(!this.hasCardStyle()) {
                  return false;
               } else if(!this.hasBizType()) {
                  return false;
               } else {
                  for(int i = 0; i < this.getInfosCount(); ++i) {
                     if(!this.getInfos(i).isInitialized()) {
                        return false;
                     }
                  }

                  return true;
               }
            }

            /**
             * Tags 10, 18 and 26 are fields 1 to 3 as bytes, 32 and 40 are fields 4 and 5 as
             * varints, 50 is field 6 as a nested message, and 58 is field 7 as bytes. For example,
             * 32 = 4*8 + 0.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
               while(true) {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     return this;
                  case 10:
                     this.flags |= 1;
                     this.positionIdValue = input.readBytes();
                     break;
                  case 18:
                     this.flags |= 2;
                     this.cardIdValue = input.readBytes();
                     break;
                  case 26:
                     this.flags |= 4;
                     this.cardTitleValue = input.readBytes();
                     break;
                  case 32:
                     this.flags |= 8;
                     // Zigzag decode: the wire value 3 becomes -2.
                     this.cardStyleValue = input.readSInt32();
                     break;
                  case 40:
                     this.flags |= 16;
                     // Plain varint read. A ten-byte negative value decodes back to the int that
                     // was sign-extended on writing.
                     this.bizTypeValue = input.readInt32();
                     break;
                  case 50:
                     // Each occurrence of field 6 adds one CardInfo, built without checks. Its
                     // LinkInfo is checked later through isInitialized.
                     com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder subBuilder = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.newBuilder();
                     input.readMessage(subBuilder, extensionRegistry);
                     this.addInfos(subBuilder.buildPartial());
                     break;
                  case 58:
                     // Sets bit 64, not 32, because bit 32 in this builder marks the infos list as
                     // mutable.
                     this.flags |= 64;
                     this.cardTypeValue = input.readBytes();
                     break;
                  default:
                     // A false result means an end-group tag closed this message.
                     if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                        return this;
                     }
                  }
               }
            }

            public boolean hasPositionId() {
               return (this.flags & 1) == 1;
            }

            /**
             * Converts a parsed ByteString to a String and always keeps the String, without the
             * UTF-8 validity test the message getter applies.
             */
            public String getPositionId() {
               Object ref = this.positionIdValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.positionIdValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Null throws NullPointerException. An empty string still marks the required field
             * present.
             */
            public FlyCard.Detail.PositionData.Builder setPositionId(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 1;
                  this.positionIdValue = value;
                  return this;
               }
            }

            /**
             * Restores the empty string from the default instance and clears bit 1 with the mask
             * -2.
             */
            public FlyCard.Detail.PositionData.Builder clearPositionId() {
               this.flags &= -2;
               this.positionIdValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.getDefaultInstance().getPositionId();
               return this;
            }

            public boolean hasCardId() {
               return (this.flags & 2) == 2;
            }

            public String getCardId() {
               Object ref = this.cardIdValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.cardIdValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Null throws. Otherwise bit 2 is set and the value stored.
             */
            public FlyCard.Detail.PositionData.Builder setCardId(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 2;
                  this.cardIdValue = value;
                  return this;
               }
            }

            /**
             * Clearing cardId makes build fail until it is set again, since the field is required.
             */
            public FlyCard.Detail.PositionData.Builder clearCardId() {
               this.flags &= -3;
               this.cardIdValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.getDefaultInstance().getCardId();
               return this;
            }

            public boolean hasCardTitle() {
               return (this.flags & 4) == 4;
            }

            public String getCardTitle() {
               Object ref = this.cardTitleValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.cardTitleValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Null throws. Otherwise bit 4 marks cardTitle present.
             */
            public FlyCard.Detail.PositionData.Builder setCardTitle(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 4;
                  this.cardTitleValue = value;
                  return this;
               }
            }

            /**
             * Clears bit 4 with the mask -5 and restores the empty string.
             */
            public FlyCard.Detail.PositionData.Builder clearCardTitle() {
               this.flags &= -5;
               this.cardTitleValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.getDefaultInstance().getCardTitle();
               return this;
            }

            public boolean hasCardStyle() {
               return (this.flags & 8) == 8;
            }

            public int getCardStyle() {
               return this.cardStyleValue;
            }

            /**
             * Accepts any int, including 0 and negatives. It is zigzag-encoded on output.
             */
            public FlyCard.Detail.PositionData.Builder setCardStyle(int value) {
               this.flags |= 8;
               this.cardStyleValue = value;
               return this;
            }

            /**
             * Clears bit 8 with the mask -9. Since cardStyle is required, build then fails until
             * it is set again.
             */
            public FlyCard.Detail.PositionData.Builder clearCardStyle() {
               this.flags &= -9;
               this.cardStyleValue = 0;
               return this;
            }

            public boolean hasBizType() {
               return (this.flags & 16) == 16;
            }

            public int getBizType() {
               return this.bizTypeValue;
            }

            /**
             * Stored as int32; negative values cost ten bytes when written.
             */
            public FlyCard.Detail.PositionData.Builder setBizType(int value) {
               this.flags |= 16;
               this.bizTypeValue = value;
               return this;
            }

            /**
             * Clears bit 16 with the mask -17 and resets bizType to 0.
             */
            public FlyCard.Detail.PositionData.Builder clearBizType() {
               this.flags &= -17;
               this.bizTypeValue = 0;
               return this;
            }

            /**
             * Copy-on-write for infos, the same scheme as Detail's position list, but keyed on bit
             * 32.
             */
            private void ensureInfosMutable() {
               if((this.flags & 32) != 32) {
                  this.infosList = new ArrayList<>(this.infosList);
                  this.flags |= 32;
               }

            }

            /**
             * Read-only view of the list held at call time. A later copy-on-write leaves that view
             * behind.
             */
            public List<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo> getInfosList() {
               return Collections.unmodifiableList(this.infosList);
            }

            public int getInfosCount() {
               return this.infosList.size();
            }

            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo getInfos(int index) {
               return this.infosList.get(index);
            }

            /**
             * Copies the list if it is shared, then replaces the element. A bad index throws
             * IndexOutOfBoundsException.
             */
            public FlyCard.Detail.PositionData.Builder setInfos(int index, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.ensureInfosMutable();
                  this.infosList.set(index, value);
                  return this;
               }
            }

            /**
             * Builds the given CardInfo builder, which throws if its LinkInfo is set but
             * incomplete.
             */
            public FlyCard.Detail.PositionData.Builder setInfos(int index, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder builderForValue) {
               this.ensureInfosMutable();
               this.infosList.set(index, builderForValue.build());
               return this;
            }

            /**
             * Appends at the end. Parsing uses this method for each field-6 element.
             */
            public FlyCard.Detail.PositionData.Builder addInfos(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.ensureInfosMutable();
                  this.infosList.add(value);
                  return this;
               }
            }

            /**
             * Inserts before the element at index. An index equal to the size appends.
             */
            public FlyCard.Detail.PositionData.Builder addInfos(int index, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.ensureInfosMutable();
                  this.infosList.add(index, value);
                  return this;
               }
            }

            public FlyCard.Detail.PositionData.Builder addInfos(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder builderForValue) {
               this.ensureInfosMutable();
               this.infosList.add(builderForValue.build());
               return this;
            }

            public FlyCard.Detail.PositionData.Builder addInfos(int index, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder builderForValue) {
               this.ensureInfosMutable();
               this.infosList.add(index, builderForValue.build());
               return this;
            }

            /**
             * Copies first, then appends every value through the inherited addAll helper.
             */
            public FlyCard.Detail.PositionData.Builder addAllInfos(Iterable<? extends com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo> values) {
               this.ensureInfosMutable();
               addAll(values, this.infosList);
               return this;
            }

            /**
             * Replaces the list rather than emptying it, since a built message may share it. It
             * also clears the mutable mark.
             */
            public FlyCard.Detail.PositionData.Builder clearInfos() {
               this.infosList = Collections.emptyList();
               this.flags &= -33;
               return this;
            }

            /**
             * Removes and shifts later elements down. The list is copied first even if the index
             * then turns out bad.
             */
            public FlyCard.Detail.PositionData.Builder removeInfos(int index) {
               this.ensureInfosMutable();
               this.infosList.remove(index);
               return this;
            }

            /**
             * Reads bit 64; the built message reports the same field through bit 32.
             */
            public boolean hasCardType() {
               return (this.flags & 64) == 64;
            }

            public String getCardType() {
               Object ref = this.cardTypeValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.cardTypeValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Marks cardType present with bit 64, which buildPartial maps to 32 in the message.
             */
            public FlyCard.Detail.PositionData.Builder setCardType(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 64;
                  this.cardTypeValue = value;
                  return this;
               }
            }

            /**
             * The mask -65 clears bit 64 only, leaving the infos mutability bit 32 alone.
             */
            public FlyCard.Detail.PositionData.Builder clearCardType() {
               this.flags &= -65;
               this.cardTypeValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.PositionData.getDefaultInstance().getCardType();
               return this;
            }
         }
      }

      /**
       * Read interface common to CardInfo and its Builder.
       */
      public interface CardInfoOrBuilder extends MessageLiteOrBuilder {
         boolean hasTitle();

         String getTitle();

         boolean hasSubTitle();

         String getSubTitle();

         boolean hasBgUrls();

         String getBgUrls();

         boolean hasMkUrl();

         String getMkUrl();

         boolean hasLink();

         FlyCard.Detail.LinkInfo getLink();

         boolean hasJumpParam();

         String getJumpParam();

         boolean hasExtVal();

         String getExtVal();

         boolean hasSendWord();

         String getSendWord();
      }

      /**
       * Message with seven optional strings and one optional nested LinkInfo at field 5. No field
       * is required, so it fails its check only when a LinkInfo is present but incomplete.
       */
      public static final class CardInfo extends GeneratedMessageLite implements FlyCard.Detail.CardInfoOrBuilder {
         private static final com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo defaultInstance = new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo(true);
         public static final int TITLE_FIELD_NUMBER = 1;
         public static final int SUB_TITLE_FIELD_NUMBER = 2;
         public static final int BG_URLS_FIELD_NUMBER = 3;
         public static final int MK_URL_FIELD_NUMBER = 4;
         public static final int LINK_FIELD_NUMBER = 5;
         public static final int JUMP_PARAM_FIELD_NUMBER = 6;
         public static final int EXT_VAL_FIELD_NUMBER = 7;
         public static final int SEND_WORD_FIELD_NUMBER = 8;
         /**
          * Presence bits: 1 title, 2 subTitle, 4 bgUrls, 8 mkUrl, 16 link, 32 jumpParam, 64 extVal
          * and 128 sendWord.
          */
         private int bitField0_;
         private Object title_;
         private Object subTitle_;
         private Object bgUrls_;
         private Object mkUrl_;
         /**
          * Holds the LinkInfo default instance when no link was set.
          */
         private FlyCard.Detail.LinkInfo link_;
         private Object jumpParam_;
         private Object extVal_;
         private Object sendWord_;
         private byte memoizedIsInitialized = -1;
         private int memoizedSerializedSize = -1;
         private static final long serialVersionUID = 0L;

         private CardInfo(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder builder) {
            super(builder);
         }

         private CardInfo(boolean noInit) {
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo getDefaultInstance() {
            return defaultInstance;
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo getDefaultInstanceForType() {
            return defaultInstance;
         }

         public boolean hasTitle() {
            return (this.bitField0_ & 1) == 1;
         }

         /**
          * Decodes title lazily. The String replaces the bytes only for valid UTF-8, so invalid
          * bytes round-trip unchanged.
          */
         public String getTitle() {
            Object ref = this.title_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.title_ = value;
               }

               return value;
            }
         }

         /**
          * Byte form of title, encoded once and cached for sizing and writing.
          */
         private com.google.protobuf.ByteString getTitleBytes() {
            Object ref = this.title_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.title_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         public boolean hasSubTitle() {
            return (this.bitField0_ & 2) == 2;
         }

         /**
          * Same lazy UTF-8 decode for subTitle.
          */
         public String getSubTitle() {
            Object ref = this.subTitle_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.subTitle_ = value;
               }

               return value;
            }
         }

         private com.google.protobuf.ByteString getSubTitleBytes() {
            Object ref = this.subTitle_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.subTitle_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         public boolean hasBgUrls() {
            return (this.bitField0_ & 4) == 4;
         }

         /**
          * Same lazy UTF-8 decode for bgUrls; the value is one string, whatever it contains.
          */
         public String getBgUrls() {
            Object ref = this.bgUrls_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.bgUrls_ = value;
               }

               return value;
            }
         }

         private com.google.protobuf.ByteString getBgUrlsBytes() {
            Object ref = this.bgUrls_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.bgUrls_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         public boolean hasMkUrl() {
            return (this.bitField0_ & 8) == 8;
         }

         /**
          * Same lazy UTF-8 decode for mkUrl.
          */
         public String getMkUrl() {
            Object ref = this.mkUrl_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.mkUrl_ = value;
               }

               return value;
            }
         }

         private com.google.protobuf.ByteString getMkUrlBytes() {
            Object ref = this.mkUrl_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.mkUrl_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         public boolean hasLink() {
            return (this.bitField0_ & 16) == 16;
         }

         /**
          * Returns the LinkInfo default instance when no link was set. Check hasLink to tell an
          * absent link from one with default values.
          */
         public FlyCard.Detail.LinkInfo getLink() {
            return this.link_;
         }

         public boolean hasJumpParam() {
            return (this.bitField0_ & 32) == 32;
         }

         /**
          * Same lazy UTF-8 decode for jumpParam.
          */
         public String getJumpParam() {
            Object ref = this.jumpParam_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.jumpParam_ = value;
               }

               return value;
            }
         }

         private com.google.protobuf.ByteString getJumpParamBytes() {
            Object ref = this.jumpParam_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.jumpParam_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         public boolean hasExtVal() {
            return (this.bitField0_ & 64) == 64;
         }

         /**
          * Same lazy UTF-8 decode for extVal.
          */
         public String getExtVal() {
            Object ref = this.extVal_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.extVal_ = value;
               }

               return value;
            }
         }

         private com.google.protobuf.ByteString getExtValBytes() {
            Object ref = this.extVal_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.extVal_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         /**
          * Tests bit 128, the highest presence bit in this message.
          */
         public boolean hasSendWord() {
            return (this.bitField0_ & 128) == 128;
         }

         /**
          * Same lazy UTF-8 decode for sendWord.
          */
         public String getSendWord() {
            Object ref = this.sendWord_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.sendWord_ = value;
               }

               return value;
            }
         }

         private com.google.protobuf.ByteString getSendWordBytes() {
            Object ref = this.sendWord_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.sendWord_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         private void initFields() {
            this.title_ = "";
            this.subTitle_ = "";
            this.bgUrls_ = "";
            this.mkUrl_ = "";
            // Fetching the nested default here initializes the LinkInfo class if that has not
            // happened yet.
            this.link_ = FlyCard.Detail.LinkInfo.getDefaultInstance();
            this.jumpParam_ = "";
            this.extVal_ = "";
            this.sendWord_ = "";
         }

         /**
          * Passes with no link. With a link, it delegates to LinkInfo's check of type, subType and
          * param, and memoizes the answer.
          */
         public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if(initialized != -1) {
               return initialized == 1;
            } else if(this.hasLink() && !this.getLink().isInitialized()) {
               this.memoizedIsInitialized = 0;
               return false;
            } else {
               this.memoizedIsInitialized = 1;
               return true;
            }
         }

         /**
          * Writes only fields whose bits are set. The link goes out as a nested message with its
          * own length prefix.
          */
         public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
               output.writeBytes(1, this.getTitleBytes());
            }

            if((this.bitField0_ & 2) == 2) {
               output.writeBytes(2, this.getSubTitleBytes());
            }

            if((this.bitField0_ & 4) == 4) {
               output.writeBytes(3, this.getBgUrlsBytes());
            }

            if((this.bitField0_ & 8) == 8) {
               output.writeBytes(4, this.getMkUrlBytes());
            }

            if((this.bitField0_ & 16) == 16) {
               // writeMessage uses the link's memoized size, filled by the getSerializedSize call
               // above.
               output.writeMessage(5, this.link_);
            }

            if((this.bitField0_ & 32) == 32) {
               output.writeBytes(6, this.getJumpParamBytes());
            }

            if((this.bitField0_ & 64) == 64) {
               output.writeBytes(7, this.getExtValBytes());
            }

            if((this.bitField0_ & 128) == 128) {
               output.writeBytes(8, this.getSendWordBytes());
            }

         }

         /**
          * Example: title "ab" and a link with type 1, subType 0 and param "x". The title takes 4
          * bytes. The link body is 2 + 2 + 3 = 7, plus one tag byte and one length byte, giving 9.
          * The total is 13.
          */
         public int getSerializedSize() {
            int cached = this.memoizedSerializedSize;
            if(cached != -1) {
               return cached;
            } else {
               int size = 0;
               if((this.bitField0_ & 1) == 1) {
                  size += CodedOutputStream.computeBytesSize(1, this.getTitleBytes());
               }

               if((this.bitField0_ & 2) == 2) {
                  size += CodedOutputStream.computeBytesSize(2, this.getSubTitleBytes());
               }

               if((this.bitField0_ & 4) == 4) {
                  size += CodedOutputStream.computeBytesSize(3, this.getBgUrlsBytes());
               }

               if((this.bitField0_ & 8) == 8) {
                  size += CodedOutputStream.computeBytesSize(4, this.getMkUrlBytes());
               }

               if((this.bitField0_ & 16) == 16) {
                  size += CodedOutputStream.computeMessageSize(5, this.link_);
               }

               if((this.bitField0_ & 32) == 32) {
                  size += CodedOutputStream.computeBytesSize(6, this.getJumpParamBytes());
               }

               if((this.bitField0_ & 64) == 64) {
                  size += CodedOutputStream.computeBytesSize(7, this.getExtValBytes());
               }

               if((this.bitField0_ & 128) == 128) {
                  size += CodedOutputStream.computeBytesSize(8, this.getSendWordBytes());
               }

               this.memoizedSerializedSize = size;
               return size;
            }
         }

         protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
         }

         /**
          * Parses the buffer, then fails with InvalidProtocolBufferException only if an included
          * LinkInfo lacks a required field.
          */
         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder)newBuilder().mergeFrom(data)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder)newBuilder().mergeFrom(data)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo parseFrom(InputStream input) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder)newBuilder().mergeFrom(input)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo parseDelimitedFrom(InputStream input) throws IOException {
            com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(input)?builder.buildChecked():null;
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(input, extensionRegistry)?builder.buildChecked():null;
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo parseFrom(CodedInputStream input) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder)newBuilder().mergeFrom(input)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder newBuilder() {
            return FlyCard.Detail.CardInfo.Builder.create();
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder newBuilderForType() {
            return newBuilder();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder newBuilder(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo prototype) {
            return newBuilder().mergeFrom(prototype);
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder toBuilder() {
            return newBuilder(this);
         }

         static {
            // Fills the default instance, which points its link at the LinkInfo default.
            defaultInstance.initFields();
         }

         /**
          * Builder for CardInfo. Its flag bits match the message's presence bits one to one, and
          * it has no list bits.
          */
         public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder> implements FlyCard.Detail.CardInfoOrBuilder {
            private int flags;
            private Object titleValue;
            private Object subTitleValue;
            private Object bgUrlsValue;
            private Object mkUrlValue;
            private FlyCard.Detail.LinkInfo linkValue;
            private Object jumpParamValue;
            private Object extValValue;
            private Object sendWordValue;

            private Builder() {
               this.titleValue = "";
               this.subTitleValue = "";
               this.bgUrlsValue = "";
               this.mkUrlValue = "";
               // Starts link at the LinkInfo default instance, so getLink on a fresh builder
               // returns that default.
               this.linkValue = FlyCard.Detail.LinkInfo.getDefaultInstance();
               this.jumpParamValue = "";
               this.extValValue = "";
               this.sendWordValue = "";
               this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder create() {
               return new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder();
            }

            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder clear() {
               super.clear();
               this.titleValue = "";
               this.flags &= -2;
               this.subTitleValue = "";
               this.flags &= -3;
               this.bgUrlsValue = "";
               this.flags &= -5;
               this.mkUrlValue = "";
               this.flags &= -9;
               // Resets link to the default instance and clears bit 16 with the mask -17.
               this.linkValue = FlyCard.Detail.LinkInfo.getDefaultInstance();
               this.flags &= -17;
               this.jumpParamValue = "";
               this.flags &= -33;
               this.extValValue = "";
               this.flags &= -65;
               this.sendWordValue = "";
               this.flags &= -129;
               return this;
            }

            /**
             * Copies through a partial build, so an incomplete link is carried over rather than
             * rejected.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder clone() {
               return create().mergeFrom(this.buildPartial());
            }

            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo getDefaultInstanceForType() {
               return com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException only when a set link is missing type, subType
             * or param.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo build() {
               com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo result = this.buildPartial();
               if(!result.isInitialized()) {
                  throw newUninitializedMessageException(result);
               } else {
                  return result;
               }
            }

            private com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo buildChecked() throws InvalidProtocolBufferException {
               com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo result = this.buildPartial();
               if(!result.isInitialized()) {
                  throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
               } else {
                  return result;
               }
            }

            /**
             * Every builder bit here maps to the same message bit, unlike in PositionData.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo buildPartial() {
               com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo result = new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo(this);
               int fromBits = this.flags;
               int toBits = 0;
               if((fromBits & 1) == 1) {
                  toBits = 0 | 1;
               }

               result.title_ = this.titleValue;
               if((fromBits & 2) == 2) {
                  toBits |= 2;
               }

               result.subTitle_ = this.subTitleValue;
               if((fromBits & 4) == 4) {
                  toBits |= 4;
               }

               result.bgUrls_ = this.bgUrlsValue;
               if((fromBits & 8) == 8) {
                  toBits |= 8;
               }

               result.mkUrl_ = this.mkUrlValue;
               if((fromBits & 16) == 16) {
                  toBits |= 16;
               }

               result.link_ = this.linkValue;
               if((fromBits & 32) == 32) {
                  toBits |= 32;
               }

               result.jumpParam_ = this.jumpParamValue;
               if((fromBits & 64) == 64) {
                  toBits |= 64;
               }

               result.extVal_ = this.extValValue;
               if((fromBits & 128) == 128) {
                  toBits |= 128;
               }

               result.sendWord_ = this.sendWordValue;
               result.bitField0_ = toBits;
               return result;
            }

            /**
             * Overwrites each set string. The link is merged field by field through mergeLink
             * rather than replaced.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder mergeFrom(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo other) {
               if(other == com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.getDefaultInstance()) {
                  return this;
               } else {
                  if(other.hasTitle()) {
                     this.setTitle(other.getTitle());
                  }

                  if(other.hasSubTitle()) {
                     this.setSubTitle(other.getSubTitle());
                  }

                  if(other.hasBgUrls()) {
                     this.setBgUrls(other.getBgUrls());
                  }

                  if(other.hasMkUrl()) {
                     this.setMkUrl(other.getMkUrl());
                  }

                  if(other.hasLink()) {
                     this.mergeLink(other.getLink());
                  }

                  if(other.hasJumpParam()) {
                     this.setJumpParam(other.getJumpParam());
                  }

                  if(other.hasExtVal()) {
                     this.setExtVal(other.getExtVal());
                  }

                  if(other.hasSendWord()) {
                     this.setSendWord(other.getSendWord());
                  }

                  return this;
               }
            }

            public final boolean isInitialized() {
               // True when no link is set, or when the link has type, subType and param.
               return !this.hasLink() || this.getLink().isInitialized();
            }

            /**
             * Tags 10, 18, 26, 34, 50, 58 and 66 are fields 1 to 4 and 6 to 8 as bytes; 42 is
             * field 5 as a nested message.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
               while(true) {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     return this;
                  case 10:
                     this.flags |= 1;
                     this.titleValue = input.readBytes();
                     break;
                  case 18:
                     this.flags |= 2;
                     this.subTitleValue = input.readBytes();
                     break;
                  case 26:
                     this.flags |= 4;
                     this.bgUrlsValue = input.readBytes();
                     break;
                  case 34:
                     this.flags |= 8;
                     this.mkUrlValue = input.readBytes();
                     break;
                  case 42:
                     // A second link occurrence merges into the first. The existing link is loaded
                     // into the sub-builder before reading, so fields not repeated in the new
                     // bytes keep their earlier values.
                     com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder subBuilder = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.newBuilder();
                     if(this.hasLink()) {
                        subBuilder.mergeFrom(this.getLink());
                     }

                     input.readMessage(subBuilder, extensionRegistry);
                     // buildPartial accepts an incomplete LinkInfo. setLink sets bit 16, so this
                     // case needs no flag line of its own.
                     this.setLink(subBuilder.buildPartial());
                     break;
                  case 50:
                     this.flags |= 32;
                     this.jumpParamValue = input.readBytes();
                     break;
                  case 58:
                     this.flags |= 64;
                     this.extValValue = input.readBytes();
                     break;
                  case 66:
                     this.flags |= 128;
                     this.sendWordValue = input.readBytes();
                     break;
                  default:
                     if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                        return this;
                     }
                  }
               }
            }

            public boolean hasTitle() {
               return (this.flags & 1) == 1;
            }

            /**
             * Converts parsed bytes to a String and always keeps it, with no UTF-8 validity test.
             */
            public String getTitle() {
               Object ref = this.titleValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.titleValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Null throws NullPointerException. Any other string sets bit 1.
             */
            public FlyCard.Detail.CardInfo.Builder setTitle(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 1;
                  this.titleValue = value;
                  return this;
               }
            }

            /**
             * Restores the empty string and clears bit 1 with the mask -2.
             */
            public FlyCard.Detail.CardInfo.Builder clearTitle() {
               this.flags &= -2;
               this.titleValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.getDefaultInstance().getTitle();
               return this;
            }

            public boolean hasSubTitle() {
               return (this.flags & 2) == 2;
            }

            public String getSubTitle() {
               Object ref = this.subTitleValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.subTitleValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Null throws. Otherwise bit 2 marks subTitle present.
             */
            public FlyCard.Detail.CardInfo.Builder setSubTitle(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 2;
                  this.subTitleValue = value;
                  return this;
               }
            }

            public FlyCard.Detail.CardInfo.Builder clearSubTitle() {
               this.flags &= -3;
               this.subTitleValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.getDefaultInstance().getSubTitle();
               return this;
            }

            public boolean hasBgUrls() {
               return (this.flags & 4) == 4;
            }

            public String getBgUrls() {
               Object ref = this.bgUrlsValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.bgUrlsValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Null throws. Otherwise bit 4 marks bgUrls present.
             */
            public FlyCard.Detail.CardInfo.Builder setBgUrls(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 4;
                  this.bgUrlsValue = value;
                  return this;
               }
            }

            public FlyCard.Detail.CardInfo.Builder clearBgUrls() {
               this.flags &= -5;
               this.bgUrlsValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.getDefaultInstance().getBgUrls();
               return this;
            }

            public boolean hasMkUrl() {
               return (this.flags & 8) == 8;
            }

            public String getMkUrl() {
               Object ref = this.mkUrlValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.mkUrlValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Null throws. Otherwise bit 8 marks mkUrl present.
             */
            public FlyCard.Detail.CardInfo.Builder setMkUrl(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 8;
                  this.mkUrlValue = value;
                  return this;
               }
            }

            public FlyCard.Detail.CardInfo.Builder clearMkUrl() {
               this.flags &= -9;
               this.mkUrlValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.getDefaultInstance().getMkUrl();
               return this;
            }

            public boolean hasLink() {
               return (this.flags & 16) == 16;
            }

            /**
             * Returns the stored LinkInfo, which is the default instance until a link is set or
             * merged.
             */
            public FlyCard.Detail.LinkInfo getLink() {
               return this.linkValue;
            }

            /**
             * Stores the link and sets bit 16. Null throws NullPointerException.
             */
            public FlyCard.Detail.CardInfo.Builder setLink(FlyCard.Detail.LinkInfo value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.linkValue = value;
                  this.flags |= 16;
                  return this;
               }
            }

            /**
             * build throws if the given builder lacks type, subType or param, and in that case the
             * link is left unchanged.
             */
            public FlyCard.Detail.CardInfo.Builder setLink(FlyCard.Detail.LinkInfo.Builder builderForValue) {
               this.linkValue = builderForValue.build();
               this.flags |= 16;
               return this;
            }

            /**
             * With a non-default link already set, merges value over it field by field through a
             * LinkInfo builder, keeping the fields value does not set. Otherwise value replaces
             * it. Bit 16 is set in both cases, even when value is the default instance.
             */
            public FlyCard.Detail.CardInfo.Builder mergeLink(FlyCard.Detail.LinkInfo value) {
               // Merging into the default instance would give the same fields as replacing, so
               // that case takes the cheaper path.
               if((this.flags & 16) == 16 && this.linkValue != FlyCard.Detail.LinkInfo.getDefaultInstance()) {
                  this.linkValue = FlyCard.Detail.LinkInfo.newBuilder(this.linkValue).mergeFrom(value).buildPartial();
               } else {
                  this.linkValue = value;
               }

               this.flags |= 16;
               return this;
            }

            /**
             * Puts back the default instance and clears bit 16, so hasLink turns false and the
             * link is not written.
             */
            public FlyCard.Detail.CardInfo.Builder clearLink() {
               this.linkValue = FlyCard.Detail.LinkInfo.getDefaultInstance();
               this.flags &= -17;
               return this;
            }

            public boolean hasJumpParam() {
               return (this.flags & 32) == 32;
            }

            public String getJumpParam() {
               Object ref = this.jumpParamValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.jumpParamValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Null throws. Otherwise bit 32 marks jumpParam present.
             */
            public FlyCard.Detail.CardInfo.Builder setJumpParam(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 32;
                  this.jumpParamValue = value;
                  return this;
               }
            }

            public FlyCard.Detail.CardInfo.Builder clearJumpParam() {
               this.flags &= -33;
               this.jumpParamValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.getDefaultInstance().getJumpParam();
               return this;
            }

            public boolean hasExtVal() {
               return (this.flags & 64) == 64;
            }

            public String getExtVal() {
               Object ref = this.extValValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.extValValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Null throws. Otherwise bit 64 marks extVal present.
             */
            public FlyCard.Detail.CardInfo.Builder setExtVal(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 64;
                  this.extValValue = value;
                  return this;
               }
            }

            public FlyCard.Detail.CardInfo.Builder clearExtVal() {
               this.flags &= -65;
               this.extValValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.getDefaultInstance().getExtVal();
               return this;
            }

            public boolean hasSendWord() {
               return (this.flags & 128) == 128;
            }

            public String getSendWord() {
               Object ref = this.sendWordValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.sendWordValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Null throws. Otherwise bit 128 marks sendWord present.
             */
            public FlyCard.Detail.CardInfo.Builder setSendWord(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 128;
                  this.sendWordValue = value;
                  return this;
               }
            }

            /**
             * The mask -129 clears bit 128 only.
             */
            public FlyCard.Detail.CardInfo.Builder clearSendWord() {
               this.flags &= -129;
               this.sendWordValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.CardInfo.getDefaultInstance().getSendWord();
               return this;
            }
         }
      }

      /**
       * Read interface common to LinkInfo and its Builder.
       */
      public interface LinkInfoOrBuilder extends MessageLiteOrBuilder {
         boolean hasType();

         int getType();

         boolean hasSubType();

         int getSubType();

         boolean hasParam();

         String getParam();
      }

      /**
       * Message with three required fields: type and subType as zigzag ints (fields 1 and 2) and
       * param as a string (field 3).
       */
      public static final class LinkInfo extends GeneratedMessageLite implements FlyCard.Detail.LinkInfoOrBuilder {
         private static final com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo defaultInstance = new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo(true);
         public static final int TYPE_FIELD_NUMBER = 1;
         public static final int SUBTYPE_FIELD_NUMBER = 2;
         public static final int PARAM_FIELD_NUMBER = 3;
         /**
          * Presence bits: 1 type, 2 subType, 4 param.
          */
         private int bitField0_;
         private int type_;
         private int subType_;
         private Object param_;
         private byte memoizedIsInitialized = -1;
         private int memoizedSerializedSize = -1;
         private static final long serialVersionUID = 0L;

         private LinkInfo(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder builder) {
            super(builder);
         }

         private LinkInfo(boolean noInit) {
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo getDefaultInstance() {
            return defaultInstance;
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo getDefaultInstanceForType() {
            return defaultInstance;
         }

         public boolean hasType() {
            return (this.bitField0_ & 1) == 1;
         }

         /**
          * Returns 0 when type is absent; hasType tells the two apart.
          */
         public int getType() {
            return this.type_;
         }

         public boolean hasSubType() {
            return (this.bitField0_ & 2) == 2;
         }

         public int getSubType() {
            return this.subType_;
         }

         public boolean hasParam() {
            return (this.bitField0_ & 4) == 4;
         }

         /**
          * Decodes param lazily, caching the String only for valid UTF-8.
          */
         public String getParam() {
            Object ref = this.param_;
            if(ref instanceof String) {
               return (String)ref;
            } else {
               com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)ref;
               String value = bytes.toStringUtf8();
               if(Internal.isValidUtf8(bytes)) {
                  this.param_ = value;
               }

               return value;
            }
         }

         /**
          * Byte form of param, encoded once and cached.
          */
         private com.google.protobuf.ByteString getParamBytes() {
            Object ref = this.param_;
            if(ref instanceof String) {
               com.google.protobuf.ByteString bytes = ByteString.copyFromUtf8((String)ref);
               this.param_ = bytes;
               return bytes;
            } else {
               return (com.google.protobuf.ByteString)ref;
            }
         }

         private void initFields() {
            this.type_ = 0;
            this.subType_ = 0;
            this.param_ = "";
         }

         /**
          * All three fields must be set. A zero or an empty string set explicitly still counts as
          * present.
          */
         public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if(initialized != -1) {
               return initialized == 1;
            } else if(!this.hasType()) {
               this.memoizedIsInitialized = 0;
               return false;
            } else if(!this.hasSubType()) {
               this.memoizedIsInitialized = 0;
               return false;
            } else if(!this.hasParam()) {
               this.memoizedIsInitialized = 0;
               return false;
            } else {
               this.memoizedIsInitialized = 1;
               return true;
            }
         }

         /**
          * Writes fields 1, 2 and 3 in order. A LinkInfo produced by build always has all three.
          */
         public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
               output.writeSInt32(1, this.type_);
            }

            if((this.bitField0_ & 2) == 2) {
               output.writeSInt32(2, this.subType_);
            }

            if((this.bitField0_ & 4) == 4) {
               output.writeBytes(3, this.getParamBytes());
            }

         }

         /**
          * Example: type -1, subType 2 and param "ab" give 2 + 2 + 4 = 8 bytes. Zigzag turns -1
          * into 1 and 2 into 4, each one byte after its tag.
          */
         public int getSerializedSize() {
            int cached = this.memoizedSerializedSize;
            if(cached != -1) {
               return cached;
            } else {
               int size = 0;
               if((this.bitField0_ & 1) == 1) {
                  size += CodedOutputStream.computeSInt32Size(1, this.type_);
               }

               if((this.bitField0_ & 2) == 2) {
                  size += CodedOutputStream.computeSInt32Size(2, this.subType_);
               }

               if((this.bitField0_ & 4) == 4) {
                  size += CodedOutputStream.computeBytesSize(3, this.getParamBytes());
               }

               this.memoizedSerializedSize = size;
               return size;
            }
         }

         protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
         }

         /**
          * Parses, then rejects with InvalidProtocolBufferException if type, subType or param is
          * missing.
          */
         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder)newBuilder().mergeFrom(data)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder)newBuilder().mergeFrom(data)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo parseFrom(InputStream input) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder)newBuilder().mergeFrom(input)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo parseDelimitedFrom(InputStream input) throws IOException {
            com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(input)?builder.buildChecked():null;
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder builder = newBuilder();
            return builder.mergeDelimitedFrom(input, extensionRegistry)?builder.buildChecked():null;
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo parseFrom(CodedInputStream input) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder)newBuilder().mergeFrom(input)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildChecked();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder newBuilder() {
            return FlyCard.Detail.LinkInfo.Builder.create();
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder newBuilderForType() {
            return newBuilder();
         }

         public static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder newBuilder(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo prototype) {
            return newBuilder().mergeFrom(prototype);
         }

         public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder toBuilder() {
            return newBuilder(this);
         }

         static {
            // Fills the default instance with 0, 0 and the empty string.
            defaultInstance.initFields();
         }

         /**
          * Builder for LinkInfo. Its flag bits match the message's presence bits.
          */
         public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo, com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder> implements FlyCard.Detail.LinkInfoOrBuilder {
            private int flags;
            private int typeValue;
            private int subTypeValue;
            private Object paramValue;

            /**
             * The numeric values start at Java's 0 and param at the empty string, matching the
             * default instance.
             */
            private Builder() {
               this.paramValue = "";
               this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder create() {
               return new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder();
            }

            /**
             * Clears bits 1, 2 and 4 with the masks -2, -3 and -5 and restores the defaults.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder clear() {
               super.clear();
               this.typeValue = 0;
               this.flags &= -2;
               this.subTypeValue = 0;
               this.flags &= -3;
               this.paramValue = "";
               this.flags &= -5;
               return this;
            }

            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder clone() {
               return create().mergeFrom(this.buildPartial());
            }

            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo getDefaultInstanceForType() {
               return com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.getDefaultInstance();
            }

            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo build() {
               com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo result = this.buildPartial();
               if(!result.isInitialized()) {
                  throw newUninitializedMessageException(result);
               } else {
                  return result;
               }
            }

            private com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo buildChecked() throws InvalidProtocolBufferException {
               com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo result = this.buildPartial();
               if(!result.isInitialized()) {
                  throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
               } else {
                  return result;
               }
            }

            /**
             * Copies all three values, with the bits mapped one to one.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo buildPartial() {
               com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo result = new com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo(this);
               int fromBits = this.flags;
               int toBits = 0;
               if((fromBits & 1) == 1) {
                  toBits = 0 | 1;
               }

               result.type_ = this.typeValue;
               if((fromBits & 2) == 2) {
                  toBits |= 2;
               }

               result.subType_ = this.subTypeValue;
               if((fromBits & 4) == 4) {
                  toBits |= 4;
               }

               result.param_ = this.paramValue;
               result.bitField0_ = toBits;
               return result;
            }

            /**
             * Each field set in other overwrites; unset ones are left as they are.
             * CardInfo.Builder.mergeLink relies on this to combine two links.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder mergeFrom(com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo other) {
               if(other == com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.getDefaultInstance()) {
                  return this;
               } else {
                  if(other.hasType()) {
                     this.setType(other.getType());
                  }

                  if(other.hasSubType()) {
                     this.setSubType(other.getSubType());
                  }

                  if(other.hasParam()) {
                     this.setParam(other.getParam());
                  }

                  return this;
               }
            }

            /**
             * True only with all three fields set; the last test returns hasParam directly.
             */
            public final boolean isInitialized() {
               if(!this.hasType()) {
                  return false;
               } else if(!this.hasSubType()) {
                  return false;
               } else {
                  return this.hasParam();
               }
            }

            /**
             * Tags 8 and 16 are fields 1 and 2 as varints, read with zigzag decoding; 26 is field
             * 3 as bytes.
             */
            public com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
               while(true) {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     return this;
                  case 8:
                     this.flags |= 1;
                     this.typeValue = input.readSInt32();
                     break;
                  case 16:
                     this.flags |= 2;
                     this.subTypeValue = input.readSInt32();
                     break;
                  case 26:
                     this.flags |= 4;
                     this.paramValue = input.readBytes();
                     break;
                  default:
                     if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                        return this;
                     }
                  }
               }
            }

            public boolean hasType() {
               return (this.flags & 1) == 1;
            }

            public int getType() {
               return this.typeValue;
            }

            /**
             * Accepts any int, including negatives, which zigzag keeps short on the wire.
             */
            public FlyCard.Detail.LinkInfo.Builder setType(int value) {
               this.flags |= 1;
               this.typeValue = value;
               return this;
            }

            /**
             * Clears bit 1 and resets type to 0. build then fails until type is set again.
             */
            public FlyCard.Detail.LinkInfo.Builder clearType() {
               this.flags &= -2;
               this.typeValue = 0;
               return this;
            }

            public boolean hasSubType() {
               return (this.flags & 2) == 2;
            }

            public int getSubType() {
               return this.subTypeValue;
            }

            /**
             * Marks subType present with bit 2; a value of 0 still counts.
             */
            public FlyCard.Detail.LinkInfo.Builder setSubType(int value) {
               this.flags |= 2;
               this.subTypeValue = value;
               return this;
            }

            /**
             * Clears bit 2 with the mask -3 and resets subType to 0.
             */
            public FlyCard.Detail.LinkInfo.Builder clearSubType() {
               this.flags &= -3;
               this.subTypeValue = 0;
               return this;
            }

            public boolean hasParam() {
               return (this.flags & 4) == 4;
            }

            /**
             * Converts parsed bytes to a String and always keeps it, with no UTF-8 validity test.
             */
            public String getParam() {
               Object ref = this.paramValue;
               if(!(ref instanceof String)) {
                  String value = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                  this.paramValue = value;
                  return value;
               } else {
                  return (String)ref;
               }
            }

            /**
             * Null throws. An empty string is accepted and satisfies the required check.
             */
            public FlyCard.Detail.LinkInfo.Builder setParam(String value) {
               if(value == null) {
                  throw new NullPointerException();
               } else {
                  this.flags |= 4;
                  this.paramValue = value;
                  return this;
               }
            }

            /**
             * Restores the empty string and clears bit 4. The link then fails its check, and so
             * does any CardInfo holding it.
             */
            public FlyCard.Detail.LinkInfo.Builder clearParam() {
               this.flags &= -5;
               this.paramValue = com.dradenix.mpc.flycard.vo.pb.FlyCard.Detail.LinkInfo.getDefaultInstance().getParam();
               return this;
            }
         }
      }
   }

   /**
    * Read interface shared by Detail and its Builder. It lists the list accessors but not the
    * OrBuilder list view, which only the message class adds.
    */
   public interface DetailOrBuilder extends MessageLiteOrBuilder {
      boolean hasC();

      int getC();

      boolean hasP();

      String getP();

      boolean hasMd5();

      String getMd5();

      List<FlyCard.Detail.PositionData> getPositionDataList();

      FlyCard.Detail.PositionData getPositionData(int index);

      int getPositionDataCount();
   }
}
