/*
 * Defines nested protocol-buffer message types that parse, hold and re-serialise a configuration
 * tree. Config2 holds three Bucket messages, a Throttle and a list of Setting messages. Each
 * Bucket holds Group messages, an optional timestamp and a list of bcn payloads, and each Group
 * holds a namespace and a list of Entry key/value pairs. Reading starts at Config2.parseFrom, and
 * each type's MERGE_FROM_STREAM case reads wire tags in a loop, handing nested messages to the
 * child type's parser(). Every type records optional-field presence in its own bitField0_, and
 * writeTo and getSerializedSize emit or count an optional field only when its bit is set. Each
 * type builds one frozen DEFAULT_INSTANCE in a static initializer and uses it for unset
 * sub-messages, as the base of its builder and as the prototype of its lazily created parser.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds no state or methods of its own; its body is only the six message types and their OrBuilder
 * interfaces, which refer to each other by simple name.
 */
public final class app
{

    /**
     * Message with three fields: repeated Group under field 1, an optional timestamp under field 2
     * and repeated bcn payloads under field 3. Config2 embeds three of these.
     */
    public static final class Bucket
            extends bcw<Bucket, BucketBuilder>
            implements BucketOrBuilder
    {

        /**
         * Built and frozen once in the static initializer below. Config2's bucket getters return
         * it for an unset bucket, and it is the prototype passed to the builder and the parser.
         */
        private static final Bucket DEFAULT_INSTANCE;

        public static Bucket getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Config2's stream parsing calls this for each of its three bucket fields, so every nested
         * Bucket is read through the parser that GET_PARSER creates.
         */
        public static bdh<Bucket> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Bit 0x1 marks timestamp_ as set. The two lists have no bit: an empty list writes
         * nothing, and a non-empty one writes every element.
         */
        private int bitField0_;
        /**
         * Public and writable, but assigning it directly does not set bit 0x1, so writeTo and
         * getSerializedSize still skip it until the bit is set.
         */
        public long timestamp_;

        /**
         * Starts as emptyProtobufList(); the parse loop swaps in a bcw.mutableCopy before adding
         * when groups_.yD() is false.
         */
        public bcy.h<Group> groups_ = emptyProtobufList();

        /**
         * Payload elements written one by one under field 3; getSerializedSize counts their tag
         * bytes separately from their own sizes.
         */
        public bcy.h<bcn> experimentPayload_ = emptyProtobufList();

        private Bucket() { }

        private boolean hasTimestamp() {
            return (bitField0_ & 1) == 1;
        }

        /**
         * Writes fields in ascending field number (groups, then timestamp, then payloads) and
         * finishes with unknownFields. The order and conditions must stay in step with
         * getSerializedSize, whose cached total is meant to equal what this writes.
         */
        @Override
        public final void writeTo(bcp output)
                throws IOException
        {
            // i is declared here but first used by the payload loop below; j indexes the groups
            // loop.
            int i = 0;
            for (int j = 0; j < groups_.size(); j++) {
                output.a(1, groups_.get(j));
            }
            // Skipped when bit 0x1 is clear, even if timestamp_ holds a non-zero value.
            if ((bitField0_ & 1) == 1)
                output.h(2, timestamp_);
            for (; i < experimentPayload_.size(); i++) {
                output.a(3, experimentPayload_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Computes the encoded length once and caches it in memoizedSerializedSize, where -1 means
         * not yet computed. Nothing here resets the cache, so fields must not change after the
         * first call or the cached value no longer matches writeTo.
         */
        @Override
        public final int getSerializedSize() {
            int i = 0;
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize == -1) {
                for (int j = 0; j < groups_.size(); j++) {
                    i += bcp.b(1, groups_.get(j));
                }
                if ((bitField0_ & 1) == 1) {
                    // Counted from the field number alone, so the added size is the same whatever
                    // value timestamp_ holds.
                    i += bcp.eU(2);
                }

                // Payload sizes are summed in j through the one-argument bcp.b, which is given no
                // field number, so their tag bytes are counted apart from j.
                int j = 0;
                for (int k = 0; k < experimentPayload_.size(); k++) {
                    j += bcp.b(experimentPayload_.get(k));
                }
                // 1 * size adds one tag byte per payload: field 3 with wire type 2 gives tag (3 <<
                // 3) | 2 = 26, which fits in one varint byte. With three payloads, 3 bytes are
                // added on top of j.
                memoizedSerializedSize = i + j + 1 * experimentPayload_.size() + unknownFields.getSerializedSize();
                this.memoizedSerializedSize = memoizedSerializedSize;
            }

            return memoizedSerializedSize;
        }

        /**
         * Answers each bcw.j operation: creating an empty instance or builder, freezing lists,
         * merging with a visitor, reading from a stream, and returning the default instance or
         * parser. arg0 and arg1 are cast to what each operation uses, and unused ones are ignored.
         */
        @Override
        public final Object dynamicMethod(bcw.j method, Object arg0, Object arg1)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                    return new Bucket();
                // Returns a non-null value for any instance; no field is checked here.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes both lists; the scalar timestamp needs nothing.
                case MAKE_IMMUTABLE:
                    groups_.makeImmutable();
                    experimentPayload_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new BucketBuilder((byte)0);
                case VISIT:
                    bcw.k visitor = (bcw.k)arg0;
                    Bucket other = (Bucket)arg1;
                    groups_ = visitor.a(groups_, other.groups_);
                    // Presence flags of both sides are passed with the values, so the visitor can
                    // tell an unset timestamp from one set to zero.
                    timestamp_ = visitor.a(hasTimestamp(), timestamp_, other.hasTimestamp(), other.timestamp_);
                    experimentPayload_ = visitor.a(experimentPayload_, other.experimentPayload_);
                    // Presence bits are copied from other only when the visitor is the one held in
                    // bcw.i.bEQ; any other visitor leaves bitField0_ as it is.
                    if (visitor == bcw.i.bEQ) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Reads tags until tag 0, or until parseUnknownField returns false. Each tag is
                // (field << 3) | wireType: 10 is field 1 length-delimited, 17 is field 2 fixed
                // 64-bit and 26 is field 3 length-delimited. When the loop ends, control falls
                // through into GET_DEFAULT_INSTANCE and returns DEFAULT_INSTANCE.
                case MERGE_FROM_STREAM:
                    bco input = (bco)arg0;
                    bct extensionRegistry = (bct)arg1;
                    boolean done = false;
                    while (!done)
                        try {
                            int tag = input.yL();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // Before each add, groups_ is replaced by a mutable copy
                                    // unless groups_.yD() is true, so the list the instance
                                    // started with is not the one added to in that case.
                                    if (!groups_.yD()) {
                                        groups_ = bcw.mutableCopy(groups_);
                                    }
                                    groups_.add(input.a(Group.parser(), extensionRegistry));

                                    break;
                                case 17:
                                    // Setting the bit with the value makes writeTo and
                                    // getSerializedSize include the timestamp again on
                                    // re-serialisation.
                                    bitField0_ |= 1;
                                    timestamp_ = input.yS();

                                    break;
                                case 26:
                                    // Same copy-before-add step as for groups_, applied to the
                                    // payload list.
                                    if (!experimentPayload_.yD()) {
                                        experimentPayload_ = bcw.mutableCopy(experimentPayload_);
                                    }
                                    experimentPayload_.add(input.yO());
                                    break;
                                // Any tag not listed, including known field numbers with an
                                // unexpected wire type, goes to parseUnknownField; a false result
                                // ends the loop.
                                default:
                                    if (!parseUnknownField(tag, input))
                                        done = true;
                                    break;
                            }
                        } catch (bcz e) {
                            e.bFe = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            bcz exception = new bcz(e.getMessage());
                            exception.bFe = this;
                            throw new RuntimeException(exception);
                        }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Double-checked locking: the volatile PARSER is read without the lock, and only a
                // null result takes the class lock and checks again, so concurrent first calls
                // create a single parser.
                case GET_PARSER:
                    if (PARSER == null)
                        synchronized (Bucket.class) {
                            if (PARSER == null) {
                                PARSER = new bcw.b<>(DEFAULT_INSTANCE);
                            }
                        }
                    return PARSER;
            }
            // Reached only for an operation that no case above handles, since every case returns
            // or falls through into one that does.
            throw new UnsupportedOperationException();
        }

        /**
         * Created lazily by GET_PARSER. volatile makes a parser written under the lock visible to
         * threads that read PARSER without it.
         */
        private static volatile bdh<Bucket> PARSER;

        static { DEFAULT_INSTANCE = new Bucket();

            // Freezing the shared default instance makes its lists immutable before any caller can
            // reach it through getDefaultInstance or parser().
            DEFAULT_INSTANCE.makeImmutable(); }

        /**
         * Builder whose starting message is DEFAULT_INSTANCE; it declares no setters, so any field
         * change has to go through its base class.
         */
        public static final class BucketBuilder extends bcw.a<Bucket, BucketBuilder>
                implements BucketOrBuilder
        {
            /**
             * The byte argument is unused; NEW_BUILDER calls this constructor, which just
             * delegates to the private one.
             */
            BucketBuilder(byte unused)
            {
                this();
            }

            private BucketBuilder()
            {
                super(Bucket.DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Empty interface implemented by both Bucket and its builder; it adds nothing beyond bdf.
     */
    public static abstract interface BucketOrBuilder extends bdf
    {
    }

    /**
     * Root message: optional Bucket fields 1 to 3, an optional Throttle under field 4 and repeated
     * Setting under field 5. parseFrom below reads one from a stream.
     */
    public static final class Config2 extends bcw<Config2, ConfigBuilder>
            implements ConfigOrBuilder
    {

        /**
         * Frozen in the static initializer and returned by GET_DEFAULT_INSTANCE and
         * IS_INITIALIZED; also the starting message of ConfigBuilder.
         */
        private static final Config2 DEFAULT_INSTANCE;

        @Override
        public final Object dynamicMethod(bcw.j method, Object arg0, Object arg1)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                    return new Config2();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Only settings_ is a list here; the Bucket and Throttle fields are not touched by
                // this case.
                case MAKE_IMMUTABLE:
                    settings_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new ConfigBuilder((byte)0);
                case VISIT:
                    bcw.k visitor = (bcw.k)arg0;
                    Config2 other = (Config2)arg1;
                    // Sub-message fields go to the visitor without presence flags, unlike the
                    // scalar fields in the other types.
                    bucket1_ = visitor.a(bucket1_, other.bucket1_);
                    bucket2_ = visitor.a(bucket2_, other.bucket2_);
                    bucket3_ = visitor.a(bucket3_, other.bucket3_);
                    throttle_ = visitor.a(throttle_, other.throttle_);
                    settings_ = visitor.a(settings_, other.settings_);
                    // As in Bucket, presence bits are ORed in only for the visitor held in
                    // bcw.i.bEQ.
                    if (visitor == bcw.i.bEQ) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2, from (n << 3) | 2,
                // and 42 is field 5. After the loop, control falls through to return
                // DEFAULT_INSTANCE.
                case MERGE_FROM_STREAM:
                    bco input = (bco)arg0;
                    bct extensionRegistry = (bct)arg1;
                    boolean done = false;
                    // A sub-message read again is merged into the one already present.
                    while (!done)
                        try {
                            int tag = input.yL();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // The old bucket1_ is turned into a builder before the read,
                                    // because the read overwrites bucket1_. The newly read bucket
                                    // is then merged on top and rebuilt with buildPartial_2. When
                                    // bit 0x1 is still clear, the value read is kept as is.
                                    Bucket.BucketBuilder subBuilder = null;
                                    if ((bitField0_ & 0x1) == 1) {
                                        subBuilder = bucket1_.toBuilder();
                                    }
                                    bucket1_ = input.a(Bucket.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(bucket1_);
                                        bucket1_ = subBuilder.buildPartial_2();
                                    }

                                    // The bit is set only after the read, so the first occurrence
                                    // of field 1 is never treated as a merge.
                                    bitField0_ |= 1;
                                    break;
                                case 18:
                                    // Same merge step as field 1, applied to bucket2_ and bit 0x2.
                                    Bucket.BucketBuilder subBuilder_ = null;
                                    if ((bitField0_ & 0x2) == 2) {
                                        subBuilder_ = bucket2_.toBuilder();
                                    }
                                    bucket2_ = input.a(Bucket.parser(), extensionRegistry);
                                    if (subBuilder_ != null) {
                                        subBuilder_.mergeFrom(bucket2_);
                                        bucket2_ = subBuilder_.buildPartial_2();
                                    }

                                    bitField0_ |= 2;
                                    break;
                                case 26:
                                    // Same merge step as field 1, applied to bucket3_ and bit 0x4.
                                    Bucket.BucketBuilder subBuilder_2 = null;
                                    if ((bitField0_ & 0x4) == 4) {
                                        subBuilder_2 = bucket3_.toBuilder();
                                    }
                                    bucket3_ = input.a(Bucket.parser(), extensionRegistry);
                                    if (subBuilder_2 != null) {
                                        subBuilder_2.mergeFrom(bucket3_);
                                        bucket3_ = subBuilder_2.buildPartial_2();
                                    }

                                    bitField0_ |= 4;
                                    break;
                                case 34:
                                    // Same merge step for throttle_ and bit 0x8, using Throttle's
                                    // builder and parser.
                                    Throttle.ThrottleBuilder subBuilder_3 = null;
                                    if ((bitField0_ & 0x8) == 8) {
                                        subBuilder_3 = throttle_.toBuilder();
                                    }
                                    throttle_ = input.a(Throttle.parser(), extensionRegistry);
                                    if (subBuilder_3 != null) {
                                        subBuilder_3.mergeFrom(throttle_);
                                        throttle_ = subBuilder_3.buildPartial_2();
                                    }

                                    bitField0_ |= 8;
                                    break;
                                case 42:
                                    // Each Setting occurrence is appended as a separate element;
                                    // unlike the singular fields there is no merge and no presence
                                    // bit.
                                    if (!settings_.yD()) {
                                        settings_ = bcw.mutableCopy(settings_);
                                    }
                                    settings_.add(input.a(Setting.parser(), extensionRegistry));
                                    break;
                                default:
                                    if (!parseUnknownField(tag, input))
                                        done = true;
                                    break;
                            }
                        } catch (bcz e) {
                            e.bFe = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            bcz exception = new bcz(e.getMessage());
                            exception.bFe = this;
                            throw new RuntimeException(exception);
                        }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Same double-checked lazy creation as in Bucket, locking on Config2.class.
                case GET_PARSER:
                    if (PARSER == null)
                        synchronized (Config2.class) {
                            if (PARSER == null) {
                                PARSER = new bcw.b<>(DEFAULT_INSTANCE);
                            }
                        }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Filled lazily by GET_PARSER; volatile for the unlocked first read there.
         */
        private static volatile bdh<Config2> PARSER;
        /**
         * These stay null until parsed or merged; the getters below return Bucket's default
         * instance in their place.
         */
        private Bucket bucket1_;
        private Bucket bucket2_;
        private Bucket bucket3_;
        /**
         * Null until field 4 is parsed; getThrottle substitutes Throttle's default instance.
         */
        private Throttle throttle_;
        private bcy.h<Setting> settings_ = emptyProtobufList();
        /**
         * Bits 0x1, 0x2, 0x4 and 0x8 mark bucket1_, bucket2_, bucket3_ and throttle_ as present;
         * settings_ has no bit.
         */
        private int bitField0_;

        private Config2() { }

        /**
         * Never returns null: an unset bucket reads as the shared frozen default, so callers can
         * read its fields without a null check.
         */
        public final Bucket getBucket1() { if (bucket1_ == null)
            return Bucket.getDefaultInstance();
        return bucket1_;
        }

        /**
         * Same null-to-default rule as getBucket1, for field 2.
         */
        public final Bucket getBucket2() { return bucket2_ == null ? Bucket.getDefaultInstance() : bucket2_; }

        /**
         * Same null-to-default rule as getBucket1, for field 3.
         */
        public final Bucket getBucket3() {
            if (bucket3_ == null)
                return Bucket.getDefaultInstance();
            return bucket3_;
        }

        /**
         * Used only by writeTo and getSerializedSize, and only after bit 0x8 has been checked.
         */
        private Throttle getThrottle() { return throttle_ == null ? Throttle.getDefaultInstance() : throttle_; }

        /**
         * Emits each sub-message only when its bit is set, in field order 1 to 5, followed by
         * unknownFields. The settings list is written element by element with no bit check.
         */
        @Override
        public final void writeTo(bcp output)
                throws IOException
        {
            if ((bitField0_ & 0x1) == 1) {
                output.a(1, getBucket1());
            }
            if ((bitField0_ & 0x2) == 2) {
                output.a(2, getBucket2());
            }
            if ((bitField0_ & 0x4) == 4) {
                output.a(3, getBucket3());
            }
            if ((bitField0_ & 0x8) == 8) {
                output.a(4, getThrottle());
            }
            for (int i = 0; i < settings_.size(); i++) {
                output.a(5, settings_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field with the same bit checks, so the cached total matches
         * what writeTo emits. Like Bucket, it is computed once and never reset.
         */
        @Override
        public final int getSerializedSize() {
            int i = 0;
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize == -1) {
                i = 0;
                if ((bitField0_ & 0x1) == 1) {
                    i += bcp.b(1, getBucket1());
                }
                if ((bitField0_ & 0x2) == 2) {
                    i += bcp.b(2, getBucket2());
                }
                if ((bitField0_ & 0x4) == 4) {
                    i += bcp.b(3, getBucket3());
                }
                if ((bitField0_ & 0x8) == 8) {
                    i += bcp.b(4, getThrottle());
                }
                for (int j = 0; j < settings_.size(); j++) {
                    i += bcp.b(5, settings_.get(j));
                }
                memoizedSerializedSize = i + unknownFields.getSerializedSize();
                this.memoizedSerializedSize = memoizedSerializedSize;
            }

            return memoizedSerializedSize;
        }

        /**
         * Entry point for reading a whole configuration: bcw.parseFrom receives the default
         * instance as prototype, and nested Bucket, Throttle and Setting messages are then read
         * through each type's parser() inside MERGE_FROM_STREAM.
         */
        public static Config2 parseFrom(InputStream input) throws IOException {
            return bcw.parseFrom(DEFAULT_INSTANCE, input);
        }

        static {
            DEFAULT_INSTANCE = new Config2();

            // Freezes the default's settings_ list before the instance is shared.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder starting from Config2's DEFAULT_INSTANCE, with no setters of its own.
         */
        public static final class ConfigBuilder extends bcw.a<Config2, ConfigBuilder>
                implements ConfigOrBuilder
        {
            /**
             * The byte argument is unused; NEW_BUILDER calls this constructor, which delegates to
             * the private one.
             */
            ConfigBuilder(byte unused)
            {
                this();
            }

            private ConfigBuilder()
            {
                super(Config2.DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Empty interface shared by Config2 and ConfigBuilder.
     */
    public static abstract interface ConfigOrBuilder extends bdf
    {
    }

    /**
     * Key/value pair held in a Group: an optional string key under field 1 and an optional bcn
     * value under field 2.
     */
    public static final class Entry extends bcw<Entry, EntryBuilder>
            implements EntryOrBuilder
    {

        private static final Entry DEFAULT_INSTANCE;

        public static bdh<Entry> parser() { return DEFAULT_INSTANCE.getParserForType(); }

        /**
         * Bit 0x1 marks key_ and bit 0x2 marks value_ as set.
         */
        private int bitField0_;
        /**
         * Starts as "" so an unset key reads as empty rather than null; presence comes only from
         * bit 0x1.
         */
        public String key_ = "";
        /**
         * Starts at bcn.bDW and is replaced only by parsing or by a visitor merge.
         */
        public bcn value_ = bcn.bDW;

        private Entry() { }

        private boolean hasKey() { return (bitField0_ & 0x1) == 1; }

        private boolean hasValue() { return (bitField0_ & 0x2) == 2; }

        @Override
        public final void writeTo(bcp output)
                throws IOException
        {
            // Presence comes from the bit, not the content, so a key explicitly parsed as "" is
            // still written while an unset one is not.
            if ((bitField0_ & 0x1) == 1) {
                output.d(1, key_);
            }
            if ((bitField0_ & 0x2) == 2) {
                output.a(2, value_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Same fields and bit checks as writeTo, cached in memoizedSerializedSize with -1 as the
         * not-yet-computed mark.
         */
        @Override
        public final int getSerializedSize() {
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize == -1) {
                int i = 0;
                if ((bitField0_ & 0x1) == 1) {
                    i += bcp.e(1, key_);
                }
                if ((bitField0_ & 0x2) == 2) {
                    i += bcp.b(2, value_);
                }
                memoizedSerializedSize = i + unknownFields.getSerializedSize();
                this.memoizedSerializedSize = memoizedSerializedSize;
            }

            return memoizedSerializedSize;
        }

        @Override
        public final Object dynamicMethod(bcw.j method, Object arg0, Object arg1)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                    return new Entry();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: Entry has no list fields.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new EntryBuilder((byte)0);
                case VISIT:
                    bcw.k visitor = (bcw.k)arg0;
                    Entry other = (Entry)arg1;
                    // Both fields are scalars, so presence flags travel with the values to the
                    // visitor.
                    key_ = visitor.a(hasKey(), key_, other.hasKey(), other.key_);
                    value_ = visitor.a(hasValue(), value_, other.hasValue(), other.value_);
                    if (visitor == bcw.i.bEQ) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Uses no extension registry, because neither field is a message. Tag 10 is field
                // 1 and tag 18 is field 2, both length-delimited ((n << 3) | 2).
                case MERGE_FROM_STREAM:
                    bco input = (bco)arg0;
                    boolean done = false;
                    while (!done)
                        try {
                            int tag = input.yL();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // The string is read before the bit is set, so if the read
                                    // throws, bitField0_ and key_ stay unchanged.
                                    String s = input.readString();
                                    bitField0_ |= 1;
                                    key_ = s;
                                    break;
                                case 18:
                                    // Here the bit is set before the value is read, so a read that
                                    // throws leaves bit 0x2 set alongside the previous value_.
                                    bitField0_ |= 2;
                                    value_ = input.yO();

                                    break;
                                default:
                                    if (!parseUnknownField(tag, input))
                                        done = true;
                                    break;
                            }
                        } catch (bcz e) {
                            e.bFe = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            bcz exception = new bcz(e.getMessage());
                            exception.bFe = this;
                            throw new RuntimeException(exception);
                        }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Same double-checked lazy creation as in the other types, locking on Entry.class.
                case GET_PARSER:
                    if (PARSER == null)
                        synchronized (Entry.class) {
                            if (PARSER == null) {
                                PARSER = new bcw.b<>(DEFAULT_INSTANCE);
                            }
                        }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        private static volatile bdh<Entry> PARSER;

        static { DEFAULT_INSTANCE = new Entry();

            // Entry has nothing to freeze, but the call keeps the default instance set up the same
            // way as the other types'.
            DEFAULT_INSTANCE.makeImmutable(); }

        /**
         * Builder starting from Entry's DEFAULT_INSTANCE, with no setters of its own.
         */
        public static final class EntryBuilder extends bcw.a<Entry, EntryBuilder>
                implements EntryOrBuilder
        {
            EntryBuilder(byte unused)
            {
                this();
            }

            private EntryBuilder()
            {
                super(Entry.DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Empty interface shared by Entry and EntryBuilder.
     */
    public static abstract interface EntryOrBuilder extends bdf
    {
    }

    /**
     * Named collection of Entry messages: an optional namespace under field 1 and repeated Entry
     * under field 2. Bucket holds a list of these.
     */
    public static final class Group extends bcw<Group, GroupBuilder>
            implements GroupOrBuilder
    {

        private static final Group DEFAULT_INSTANCE;

        public static bdh<Group> parser() { return DEFAULT_INSTANCE.getParserForType(); }

        /**
         * Bit 0x1 marks namespace_ as set; entries_ has no bit.
         */
        private int bitField0_;
        /**
         * Starts as "" so an unset namespace reads as empty rather than null.
         */
        public String namespace_ = "";

        /**
         * Starts as emptyProtobufList(); parsing swaps in a mutable copy before adding when
         * entries_.yD() is false.
         */
        public bcy.h<Entry> entries_ = emptyProtobufList();

        private Group() { }

        private boolean hasNamespace() { return (bitField0_ & 0x1) == 1; }

        /**
         * Writes the namespace only when its bit is set, then every Entry in list order under
         * field 2, then unknownFields.
         */
        @Override
        public final void writeTo(bcp output)
                throws IOException
        {
            if ((bitField0_ & 0x1) == 1) {
                output.d(1, namespace_);
            }
            for (int i = 0; i < entries_.size(); i++) {
                output.a(2, entries_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Counts the same fields as writeTo with the same bit check and caches the sum; -1 means
         * not yet computed.
         */
        @Override
        public final int getSerializedSize() {
            int i = 0;
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize == -1) {
                if ((bitField0_ & 0x1) == 1) {
                    i += bcp.e(1, namespace_);
                }
                for (int j = 0; j < entries_.size(); j++) {
                    i += bcp.b(2, entries_.get(j));
                }
                memoizedSerializedSize = i + unknownFields.getSerializedSize();
                this.memoizedSerializedSize = memoizedSerializedSize;
            }

            return memoizedSerializedSize;
        }

        @Override
        public final Object dynamicMethod(bcw.j method, Object arg0, Object arg1)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                    return new Group();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes the entry list; namespace_ is a string and needs nothing.
                case MAKE_IMMUTABLE:
                    entries_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new GroupBuilder((byte)0);
                case VISIT:
                    bcw.k visitor = (bcw.k)arg0;
                    Group other = (Group)arg1;
                    namespace_ = visitor.a(hasNamespace(), namespace_, other.hasNamespace(), other.namespace_);
                    entries_ = visitor.a(entries_, other.entries_);
                    if (visitor == bcw.i.bEQ) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Tag 10 carries the namespace (field 1, length-delimited), and each tag 18 (field
                // 2, length-delimited) appends one Entry read through Entry.parser(). After the
                // loop, control falls through to return DEFAULT_INSTANCE.
                case MERGE_FROM_STREAM:
                    bco input = (bco)arg0;
                    bct extensionRegistry = (bct)arg1;
                    boolean done = false;
                    while (!done)
                        try {
                            int tag = input.yL();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // The string is read before the bit is set, so a failed read
                                    // leaves the namespace unchanged and unmarked.
                                    String s = input.readString();
                                    bitField0_ |= 1;
                                    namespace_ = s;
                                    break;
                                case 18:
                                    // Copy-before-add step, as in Bucket, for the entry list.
                                    if (!entries_.yD()) {
                                        entries_ = bcw.mutableCopy(entries_);
                                    }
                                    entries_.add(input.a(Entry.parser(), extensionRegistry));
                                    break;
                                default:
                                    if (!parseUnknownField(tag, input))
                                        done = true;
                                    break;
                            }
                        } catch (bcz e) {
                            e.bFe = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            bcz exception = new bcz(e.getMessage());
                            exception.bFe = this;
                            throw new RuntimeException(exception);
                        }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Same double-checked lazy creation, locking on Group.class.
                case GET_PARSER:
                    if (PARSER == null)
                        synchronized (Group.class) {
                            if (PARSER == null) {
                                PARSER = new bcw.b<>(DEFAULT_INSTANCE);
                            }
                        }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        private static volatile bdh<Group> PARSER;

        static { DEFAULT_INSTANCE = new Group();

            DEFAULT_INSTANCE.makeImmutable(); }

        /**
         * Builder starting from Group's DEFAULT_INSTANCE, with no setters of its own.
         */
        public static final class GroupBuilder extends bcw.a<Group, GroupBuilder>
                implements GroupOrBuilder
        {
            GroupBuilder(byte unused)
            {
                this();
            }

            private GroupBuilder()
            {
                super(Group.DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Empty interface shared by Group and GroupBuilder.
     */
    public static abstract interface GroupOrBuilder extends bdf
    {
    }

    /**
     * Message with an optional int kind under field 1, an optional timestamp under field 2 and an
     * optional string namespace under field 3. Config2 holds a list of these under field 5.
     */
    public static final class Setting extends bcw<Setting, SettingBuilder> implements SettingOrBuilder
    {
        private static final Setting DEFAULT_INSTANCE;

        private static volatile bdh<Setting> PARSER;

        /**
         * Bits 0x1, 0x2 and 0x4 mark kind_, timestamp_ and namespace_ as set; the last two fields
         * are declared further down.
         */
        private int bitField0_;
        private int kind_;

        @Override
        public final Object dynamicMethod(j method, Object arg0, Object arg1)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                    return new Setting();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new SettingBuilder((byte)0);
                case VISIT:
                    k visitor = (k)arg0;
                    Setting other = (Setting)arg1;
                    // All three fields are scalars, so each goes to the visitor with both presence
                    // flags.
                    kind_ = visitor.a(hasKind(), kind_, other.hasKind(), other.kind_);
                    timestamp_ = visitor.a(hasTimestamp(), timestamp_, other.hasTimestamp(), other.timestamp_);
                    namespace_ = visitor.a(hasNamespace(), namespace_, other.hasNamespace(), other.namespace_);
                    if (visitor == i.bEQ) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Tag 8 is field 1 varint, 17 is field 2 fixed 64-bit and 26 is field 3
                // length-delimited, from (field << 3) | type. The do-while behaves like the while
                // loops elsewhere, because done starts false. After the loop, control falls
                // through to return DEFAULT_INSTANCE.
                case MERGE_FROM_STREAM:
                    bco input = (bco)arg0;
                    boolean done = false;
                    do
                    {
                        try {
                            int tag = input.yL();
                            switch (tag)
                            {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    bitField0_ |= 1;
                                    kind_ = input.yP();

                                    break;
                                case 17:
                                    bitField0_ |= 2;
                                    timestamp_ = input.yS();

                                    break;
                                case 26:
                                    // The string is read before bit 0x4 is set, so a read that
                                    // throws leaves namespace_ and its bit unchanged.
                                    String s = input.readString();
                                    bitField0_ |= 4;
                                    namespace_ = s;

                                    break;
                                default:
                                    if (!parseUnknownField(tag, input))
                                        done = true;
                                    break;
                            }
                        } catch (bcz e) {
                            e.bFe = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            bcz exception = new bcz(e.getMessage());
                            exception.bFe = this;
                            throw new RuntimeException(exception);
                        }
                    } while (!done);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Same double-checked lazy creation, locking on Setting.class.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Setting.class)
                        {
                            if (PARSER == null) {
                                PARSER = new b<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        /**
         * namespace_ has no field initializer, so the constructor sets it to keep an unset
         * namespace, including the default instance's, from reading as null.
         */
        private Setting()
        {
            namespace_ = "";
        }

        public static bdh<Setting> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static
        {
            DEFAULT_INSTANCE = new Setting();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private boolean hasKind()
        {
            return (bitField0_ & 0x1) == 1;
        }

        private boolean hasTimestamp()
        {
            return (bitField0_ & 0x2) == 2;
        }

        /**
         * Set to "" by the constructor; presence comes only from bit 0x4.
         */
        private String namespace_;
        private long timestamp_;

        private boolean hasNamespace()
        {
            return (bitField0_ & 0x4) == 4;
        }

        /**
         * Writes kind, timestamp and namespace in field order, each only when its bit is set, then
         * unknownFields.
         */
        @Override
        public final void writeTo(bcp output) throws IOException
        {
            if ((bitField0_ & 0x1) == 1)
            {
                output.bc(1, kind_);
            }
            if ((bitField0_ & 0x2) == 2)
            {
                output.h(2, timestamp_);
            }
            if ((bitField0_ & 0x4) == 4)
            {
                output.d(3, namespace_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Accumulates directly into the local memoizedSerializedSize from 0 and then stores it. As
         * in Bucket, the timestamp is counted from field number 2 alone, whatever its value.
         */
        @Override
        public final int getSerializedSize()
        {
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize == -1) {
                memoizedSerializedSize = 0;
                if ((bitField0_ & 0x1) == 1)
                {
                    memoizedSerializedSize += bcp.be(1, kind_);
                }
                if ((bitField0_ & 0x2) == 2)
                {
                    memoizedSerializedSize += bcp.eU(2);
                }
                if ((bitField0_ & 0x4) == 4)
                {
                    memoizedSerializedSize += bcp.e(3, namespace_);
                }
                memoizedSerializedSize += unknownFields.getSerializedSize();
                this.memoizedSerializedSize = memoizedSerializedSize;
            }

            return memoizedSerializedSize;
        }

        /**
         * Builder starting from Setting's DEFAULT_INSTANCE, with no setters of its own.
         */
        public static final class SettingBuilder
                extends a<Setting, SettingBuilder> implements SettingOrBuilder
        {
            SettingBuilder(byte unused)
            {
                this();
            }

            private SettingBuilder()
            {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Empty interface shared by Setting and SettingBuilder.
     */
    public static abstract interface SettingOrBuilder extends bdf
    {
    }

    /**
     * Message with an optional int count under field 1, an optional boolean enabled under field 2
     * and an optional interval under field 3. Config2 holds one under field 4.
     */
    public static final class Throttle extends bcw<Throttle, ThrottleBuilder>
            implements ThrottleOrBuilder
    {

        private static final Throttle DEFAULT_INSTANCE;

        /**
         * Returned by Config2.getThrottle when field 4 was never parsed.
         */
        public static Throttle getDefaultInstance() { return DEFAULT_INSTANCE; }

        public static bdh<Throttle> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Bits 0x1, 0x2 and 0x4 mark count_, enabled_ and interval_ as set.
         */
        private int bitField0_;
        private int count_;
        private boolean enabled_;
        private long interval_;

        private Throttle() { }

        private boolean hasCount() { return (bitField0_ & 0x1) == 1; }

        private boolean hasEnabled() { return (bitField0_ & 0x2) == 2; }

        private boolean hasInterval() { return (bitField0_ & 0x4) == 4; }

        /**
         * Emits count, enabled and interval in that order, each only when its bit is set, then
         * unknownFields.
         */
        @Override
        public final void writeTo(bcp output)
                throws IOException
        {
            if ((bitField0_ & 0x1) == 1) {
                output.bc(1, count_);
            }

            if ((bitField0_ & 0x2) == 2) {
                output.ay(enabled_);
            }

            if ((bitField0_ & 0x4) == 4) {
                output.h(3, interval_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Uses the same bit checks as writeTo; the enabled and interval entries are counted
         * without reading their values, so only count_ changes the total.
         */
        @Override
        public final int getSerializedSize() {
            int i = 0;
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize == -1) {
                i = 0;
                if ((bitField0_ & 0x1) == 1) {
                    i += bcp.be(1, count_);
                }
                if ((bitField0_ & 0x2) == 2) {
                    i += bcp.yW();
                }
                if ((bitField0_ & 0x4) == 4) {
                    i += bcp.eU(3);
                }
                memoizedSerializedSize = i + unknownFields.getSerializedSize();
                this.memoizedSerializedSize = memoizedSerializedSize;
            }

            return memoizedSerializedSize;
        }

        @Override
        public final Object dynamicMethod(bcw.j method, Object arg0, Object arg1) {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                    return new Throttle();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: every field is a scalar.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new ThrottleBuilder((byte)0);
                case VISIT:
                    bcw.k visitor = (bcw.k)arg0;
                    Throttle other = (Throttle)arg1;
                    count_ = visitor.a(hasCount(), count_, other.hasCount(), other.count_);
                    enabled_ = visitor.a(hasEnabled(), enabled_, other.hasEnabled(), other.enabled_);
                    interval_ = visitor.a(hasInterval(), interval_, other.hasInterval(), other.interval_);
                    if (visitor == bcw.i.bEQ) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Uses no extension registry, since no field is a message. Tag 8 is field 1
                // varint, 16 is field 2 varint and 25 is field 3 fixed 64-bit, from (field << 3) |
                // type.
                case MERGE_FROM_STREAM:
                    bco input = (bco)arg0;

                    boolean done = false;
                    while (!done)
                        try {
                            int tag = input.yL();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    bitField0_ |= 1;
                                    count_ = input.yP();

                                    break;
                                case 16:
                                    bitField0_ |= 2;
                                    // Any non-zero value maps to true, so a value of 2 reads as
                                    // enabled, just like 1; only 0 gives false.
                                    enabled_ = (input.yQ() != 0L);

                                    break;
                                case 25:
                                    bitField0_ |= 4;
                                    interval_ = input.yS();

                                    break;
                                default:
                                    if (!parseUnknownField(tag, input))
                                        done = true;
                                    break;
                            }
                        } catch (bcz e) {
                            e.bFe = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            bcz exception = new bcz(e.getMessage());
                            exception.bFe = this;
                            throw new RuntimeException(exception);
                        }
                // Reached by fall-through when the parse loop ends, so a completed merge returns
                // DEFAULT_INSTANCE, not this.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;

                // Same double-checked lazy creation, locking on Throttle.class.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Throttle.class) {
                            if (PARSER == null) {
                                PARSER = new b<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        private static volatile bdh<Throttle> PARSER;

        static
        {
            DEFAULT_INSTANCE = new Throttle();

            // Freezes the shared default before getDefaultInstance can hand it out.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder starting from Throttle's DEFAULT_INSTANCE; Config2 uses its toBuilder result to
         * merge a repeated field 4.
         */
        public static final class ThrottleBuilder extends bcw.a<Throttle, ThrottleBuilder>
                implements ThrottleOrBuilder
        {
            ThrottleBuilder(byte unused)
            {
                this();
            }

            private ThrottleBuilder()
            {
                super(Throttle.DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Empty interface shared by Throttle and ThrottleBuilder.
     */
    public static abstract interface ThrottleOrBuilder extends bdf
    {
    }
}
