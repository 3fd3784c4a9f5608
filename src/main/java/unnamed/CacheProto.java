/*
 * Defines two protobuf-lite messages on GeneratedMessageLite: CacheConfig, a cache record of
 * strings, 64-bit numbers, an eviction-policy enum and a repeated list of Page, and Page, which
 * carries one name string. Each message writes itself with writeTo and sizes itself with a
 * memoized getSerializedSize. It routes every other operation (new instances, builders, merging,
 * stream parsing, parser lookup) through dynamicMethod, which the protobuf runtime calls with a
 * MethodToInvoke selector. Parsing CacheConfig reads each embedded Page through Page.parser().
 * Fields holding their default (empty string, zero, POLICY_UNSPECIFIED) are not written.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class CacheProto {

    /**
     * Field numbers 1 to 13 follow the declaration order of the fields below; writeTo,
     * getSerializedSize, VISIT and MERGE_FROM_STREAM must all use the same numbering when a field
     * is added or changed.
     */
    public static final class CacheConfig extends GeneratedMessageLite<CacheConfig, CacheConfig.Builder> implements CacheConfigOrBuilder {

        /**
         * Built lazily under double-checked locking in GET_PARSER; volatile makes the fully
         * constructed parser visible to other threads.
         */
        private static volatile Parser<CacheConfig> PARSER;

        /**
         * Shared prototype for parsing, builders and GET_DEFAULT_INSTANCE; the static block
         * freezes it right after creation.
         */
        private static final CacheConfig defaultInstance = new CacheConfig();
        /**
         * Only touched in VISIT, where a merge ORs in the other message's bits; none of the shown
         * code sets a bit.
         */
        private int bitField0_;
        public String key = "";
        public String value = "";
        public long createdAt;
        public String etag = "";
        public long sizeBytes;
        public long ttlMillis;
        private String path = "";
        private String mimeType = "";
        private String url = "";
        private String referer = "";
        private String encoding = "";
        /**
         * Holds the raw enum number rather than an EvictionPolicy, so a number the enum does not
         * list survives a parse and is written back unchanged.
         */
        private int policy;
        /**
         * Starts as the shared empty immutable list; MERGE_FROM_STREAM swaps in a mutable copy
         * before the first add.
         */
        private Internal.ProtobufList<Page> pages = emptyProtobufList();

        static {
            // Freezing runs the MAKE_IMMUTABLE case, which locks the pages list so the shared
            // default instance cannot gain pages.
            defaultInstance.makeImmutable();
        }

        private CacheConfig() {
        }

        /**
         * Each constant carries the wire number used for field 12; UNRECOGNIZED (-1) stands for a
         * number outside this list and has no wire number of its own.
         */
        public enum EvictionPolicy implements Internal.EnumLite {
            POLICY_UNSPECIFIED(0),
            DISCARD_OLDEST(1),
            IGNORE_NEWEST(2),
            UNRECOGNIZED(-1);

            /**
             * Maps a wire number back to a constant, skipping UNRECOGNIZED, so -1 or any unlisted
             * number yields null. Example: 2 gives IGNORE_NEWEST, 7 gives null.
             */
            private static final Internal.EnumLiteMap<EvictionPolicy> internalValueMap =
                    new Internal.EnumLiteMap<EvictionPolicy>() {
                        @Override
                        public EvictionPolicy findValueByNumber(int number) {
                            for (EvictionPolicy p : values()) {
                                if (p.value == number && p != UNRECOGNIZED) return p;
                            }
                            return null;
                        }
                    };
            final int value;

            EvictionPolicy(int value) {
                this.value = value;
            }

            /**
             * Throws for UNRECOGNIZED because -1 is never read from or written to the wire.
             */
            @Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                }
                return value;
            }
        }

        /**
         * Writes each set field as a tag followed by its value, in field-number order. The skip
         * conditions must match those in getSerializedSize, or the reported size will differ from
         * the bytes written.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!key.isEmpty()) {
                output.writeString(1, key);
            }
            if (!value.isEmpty()) {
                output.writeString(2, value);
            }
            if (createdAt != 0L) {
                output.writeInt64(3, createdAt);
            }
            if (!etag.isEmpty()) {
                output.writeString(4, etag);
            }
            if (sizeBytes != 0L) {
                output.writeInt64(5, sizeBytes);
            }
            if (ttlMillis != 0L) {
                output.writeInt64(6, ttlMillis);
            }
            if (!path.isEmpty()) {
                output.writeString(7, path);
            }
            if (!mimeType.isEmpty()) {
                output.writeString(8, mimeType);
            }
            if (!url.isEmpty()) {
                output.writeString(9, url);
            }
            if (!referer.isEmpty()) {
                output.writeString(10, referer);
            }
            if (!encoding.isEmpty()) {
                output.writeString(11, encoding);
            }
            // Compares the stored number with 0, so an unlisted policy number is still written.
            if (policy != EvictionPolicy.POLICY_UNSPECIFIED.value) {
                output.writeEnum(12, policy);
            }
            // Each page becomes its own length-delimited field 13 entry, in list order; an empty
            // list writes nothing.
            for (int i = 0; i < pages.size(); i++) {
                output.writeMessage(13, pages.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            // memoizedSerializedSize holds -1 until the first computation, and later calls return
            // the cached total, so fields must not change after the message is first sized.
            // Example: a message with only key "ab" costs 1 tag byte, 1 length byte and 2 data
            // bytes, for a total of 4.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!key.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, key);
            }
            if (!value.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, value);
            }
            if (createdAt != 0L) {
                size += CodedOutputStream.computeInt64Size(3, createdAt);
            }
            if (!etag.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, etag);
            }
            if (sizeBytes != 0L) {
                size += CodedOutputStream.computeInt64Size(5, sizeBytes);
            }
            if (ttlMillis != 0L) {
                size += CodedOutputStream.computeInt64Size(6, ttlMillis);
            }
            if (!path.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, path);
            }
            if (!mimeType.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, mimeType);
            }
            if (!url.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, url);
            }
            if (!referer.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, referer);
            }
            if (!encoding.isEmpty()) {
                size += CodedOutputStream.computeStringSize(11, encoding);
            }
            if (policy != EvictionPolicy.POLICY_UNSPECIFIED.value) {
                size += CodedOutputStream.computeEnumSize(12, policy);
            }
            for (int i = 0; i < pages.size(); i++) {
                size += CodedOutputStream.computeMessageSize(13, pages.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static CacheConfig parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // Parsing starts from the default instance as a prototype; malformed bytes raise InvalidProtocolBufferException.
            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }

        /**
         * The protobuf runtime calls this with a selector and up to two arguments whose types
         * depend on that selector; each case returns what its operation needs, and unhandled
         * selectors end in UnsupportedOperationException.
         */
        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                                Object arg0, Object arg1) {
            switch (method) {
                // Gives a blank mutable message that the runtime then fills while parsing or
                // building.
                case NEW_MUTABLE_INSTANCE: {
                    return new CacheConfig();
                }
                case IS_INITIALIZED: {
                    return defaultInstance;
                }
                // Only the pages list needs freezing; the other fields are strings and primitives,
                // which cannot be changed in place.
                case MAKE_IMMUTABLE: {
                    pages.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // arg0 is the visitor and arg1 the other message. Each field goes in with a
                // has-value flag built from the same default tests as writeTo, and the visitor
                // picks the result, for example taking the other message's value during a merge.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    CacheConfig other = (CacheConfig) arg1;
                    key = visitor.visitString(!key.isEmpty(), key,
                            !other.key.isEmpty(), other.key);
                    value = visitor.visitString(!value.isEmpty(), value,
                            !other.value.isEmpty(), other.value);
                    createdAt = visitor.visitLong(createdAt != 0, createdAt,
                            other.createdAt != 0, other.createdAt);
                    etag = visitor.visitString(!etag.isEmpty(), etag,
                            !other.etag.isEmpty(), other.etag);
                    sizeBytes = visitor.visitLong(sizeBytes != 0, sizeBytes,
                            other.sizeBytes != 0, other.sizeBytes);
                    ttlMillis = visitor.visitLong(ttlMillis != 0, ttlMillis,
                            other.ttlMillis != 0, other.ttlMillis);
                    path = visitor.visitString(!path.isEmpty(), path,
                            !other.path.isEmpty(), other.path);
                    mimeType = visitor.visitString(!mimeType.isEmpty(), mimeType,
                            !other.mimeType.isEmpty(), other.mimeType);
                    url = visitor.visitString(!url.isEmpty(), url,
                            !other.url.isEmpty(), other.url);
                    referer = visitor.visitString(!referer.isEmpty(), referer,
                            !other.referer.isEmpty(), other.referer);
                    encoding = visitor.visitString(!encoding.isEmpty(), encoding,
                            !other.encoding.isEmpty(), other.encoding);
                    policy = visitor.visitInt(policy != EvictionPolicy.POLICY_UNSPECIFIED.value, policy,
                            other.policy != EvictionPolicy.POLICY_UNSPECIFIED.value, other.policy);
                    pages = visitor.visitList(pages, other.pages);
                    // Bits are combined only for a merge; other visitors leave bitField0_
                    // untouched.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tags until tag 0 (end of input) or until skipField refuses a tag. Each
                // recognized field is assigned as it is read, so a singular field that appears
                // twice keeps its later value.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag is the field number shifted left by three bits, ORed with the
                            // wire type: 0 for varints, 2 for length-delimited data. Example: 24
                            // is field 3 (3 << 3 = 24) as a varint, and 106 is field 13 (104) plus
                            // 2.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1, length-delimited (8 + 2); readStringRequireUtf8 rejects
                                // bytes that are not valid UTF-8 with
                                // InvalidProtocolBufferException.
                                case 10: {
                                    key = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    value = input.readStringRequireUtf8();
                                    break;
                                }
                                case 24: {

                                    createdAt = input.readInt64();
                                    break;
                                }
                                case 34: {
                                    etag = input.readStringRequireUtf8();
                                    break;
                                }
                                case 40: {

                                    sizeBytes = input.readInt64();
                                    break;
                                }
                                case 48: {

                                    ttlMillis = input.readInt64();
                                    break;
                                }
                                case 58: {
                                    path = input.readStringRequireUtf8();
                                    break;
                                }
                                case 66: {
                                    mimeType = input.readStringRequireUtf8();
                                    break;
                                }
                                case 74: {
                                    url = input.readStringRequireUtf8();
                                    break;
                                }
                                case 82: {
                                    referer = input.readStringRequireUtf8();
                                    break;
                                }
                                case 90: {
                                    encoding = input.readStringRequireUtf8();
                                    break;
                                }
                                // Field 12 as a varint (96 = 12 << 3); any number is stored,
                                // including ones EvictionPolicy does not list.
                                case 96: {
                                    policy = input.readEnum();
                                    break;
                                }
                                case 106: {
                                    // The list may still be the shared empty list, or one frozen
                                    // by MAKE_IMMUTABLE, so it is copied before adding.
                                    if (!pages.isModifiable()) {
                                        pages =
                                                GeneratedMessageLite.mutableCopy(pages);
                                    }
                                    // Each field 13 occurrence appends one Page, so repeated
                                    // entries accumulate in wire order.
                                    pages.add(
                                            input.readMessage(Page.parser(),
                                                    extensionRegistry));
                                    break;
                                }
                                default: {
                                    // Any other tag is handed to skipField; when that returns false,
                                    // reading stops and the fields read so far are kept.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error is
                            // wrapped in RuntimeException; its cause carries the partly filled
                            // message.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // I/O failures are converted to InvalidProtocolBufferException as well, carrying the partial
                            // message the same way.
                            InvalidProtocolBufferException exception =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        } finally {
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Returned for GET_DEFAULT_INSTANCE and also, after the fall-through, as the
                    // result of a finished stream merge.
                    return defaultInstance;
                }
                case GET_PARSER: {
                    // The outer test skips the lock once the parser exists; the inner test stops
                    // two threads that both passed the outer test from each building a parser.
                    if (PARSER == null) {
                        synchronized (CacheConfig.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Declares no setters of its own; it only binds the generic builder to CacheConfig's
         * default instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<CacheConfig, CacheConfig.Builder> implements CacheConfigOrBuilder {
            private Builder() {
                super(CacheConfig.defaultInstance);
            }

        }

    }

    /**
     * Declares no accessors; it only gives CacheConfig and its Builder a shared
     * MessageLiteOrBuilder type.
     */
    public interface CacheConfigOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * Single-field message whose name string (field 1) is read and written the same way as
     * CacheConfig's string fields.
     */
    public static final class Page extends GeneratedMessageLite<Page, Page.Builder> implements PageOrBuilder {

        private static volatile Parser<Page> PARSER;

        private static final Page defaultInstance = new Page();
        private String name = "";

        static {
            defaultInstance.makeImmutable();
        }

        private Page() {
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // An empty name writes nothing, so such a Page serializes to zero bytes and
            // getSerializedSize returns 0.
            if (!name.isEmpty()) {
                output.writeString(1, name);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, name);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Page();
                }
                case IS_INITIALIZED: {
                    return defaultInstance;
                }
                // Page holds no lists, so there is nothing to freeze.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Page other = (Page) arg1;
                    name = visitor.visitString(!name.isEmpty(), name,
                            !other.name.isEmpty(), other.name);
                    return this;
                }
                // Same loop as in CacheConfig, except that arg1 (the extension registry) is not
                // read and only tag 10 (field 1, length-delimited) is kept; every other field is
                // skipped.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    name = input.readStringRequireUtf8();
                                    break;
                                }
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException exception =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        } finally {
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return defaultInstance;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (Page.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * CacheConfig's field 13 parsing calls this for each embedded Page; the parser is obtained
         * from the frozen default instance, which answers through GET_PARSER.
         */
        public static Parser<Page> parser() {
            return defaultInstance.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Page, Page.Builder> implements PageOrBuilder {
            private Builder() {
                super(Page.defaultInstance);
            }

        }

    }

    public interface PageOrBuilder extends MessageLiteOrBuilder {

    }
}
