package com.bo.repo_bridge;

import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.repo_proxy.RepoAccessException;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKSerializable;
import com.bo.wstk.streams.WSTKTypedSerializable;
import com.bo.wstk.streams.WSTKTypedSerializableFactory;

/**
 * Serialize and deserialize business objects
 */
public class ObjectSerialization {

    /**
     * Serialize the given object as bytes
     * @param o is the object to serialize
     * @return a serialized version of the input object
     * @exception RepoAccessException on object serialization error
     */
    public byte[] serialize(WSTKSerializable o) throws RepoAccessException {
        try {
            // Get a data output stream
            WSTKDataOutputStream os = new WSTKDataOutputStream();

            // Serialize
            if (o instanceof WSTKTypedSerializable) {
                // Typed objects are checked first so their type information is written. Only
                // objects that are not WSTKTypedSerializable go through the plain writeStruct
                // path.
                os.writeTypedStruct((WSTKTypedSerializable) o);
            } else {
                os.writeStruct(o);
            }

            // Assemble result
            return os.toByteArray();

        } catch (Throwable e) {
            // Any Throwable, including Errors, is reported as a SerializationError. Only the text
            // of the cause is kept, not the cause itself.
            throw new RepoAccessException(RepoAccessErrors.SerializationError, "ObjectSerialization::serialize", e.toString());
        }
    }

    /**
     * Deserialize from bytes.
     * @param objectData contains the object data that has to be deserialized
     * @param objectClass is the class of the object which is to deserialize
     * @return a deserialized version of the input array
     * @exception RepoAccessException on object serialization error
     */
    public WSTKSerializable deserialize(byte[] objectData, Class objectClass) throws RepoAccessException {
        // With no factory, the plain class-based read is used. The bytes must have been written by
        // writeStruct, not writeTypedStruct.
        return deserialize(objectData, objectClass, null);
    }

    /**
     * Deserialize from bytes.
     * @param objectData contains the object data that has to be deserialized
     * @param objectClass is the class of the object which is to deserialize
     * @param factory is the factory to use when deserializing typed structures
     * @return a deserialized version of the input array
     * @exception RepoAccessException on object serialization error
     */
    public WSTKSerializable deserialize(byte[] objectData, Class objectClass, WSTKTypedSerializableFactory factory) throws RepoAccessException {
        try {
            // Get a data input stream
            WSTKDataInputStream is = new WSTKDataInputStream(objectData);

            // Deserialize
            if (factory == null) {
                // The objectClass argument is only used on this path.
                return is.readStruct(objectClass);
            } else {
                // When a factory is given, objectClass is ignored and the factory picks the type.
                // This expects bytes produced by writeTypedStruct.
                return is.readTypedStruct(factory);
            }

        } catch (Throwable e) {
            // The message mirrors serialize, so callers see one error code for both directions.
            throw new RepoAccessException(RepoAccessErrors.SerializationError, "ObjectSerialization::deserialize", e.toString());
        }
    }
}
