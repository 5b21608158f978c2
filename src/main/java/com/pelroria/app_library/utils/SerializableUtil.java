package com.pelroria.app_library.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class SerializableUtil {

    private static final String TAG = SerializableUtil.class.getSimpleName();


    /**
     * Do not let anyone instantiate this class.
     */
    private SerializableUtil() {
    }

    /**
     * Serialize object to byte array represenation.
     *
     * @param obj object
     * @return byte[]
     */
    public static byte[] serialize(Object obj) {
        // Returns null when obj, or anything it references, is not Serializable, or when the write
        // fails for any other reason.
        byte[] rst = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            rst = bos.toByteArray();
        } catch (Exception e) {

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore close exception
                }
            }
        }
        return rst;
    }

    /**
     * deserialize bytes array to object.
     * @param data data represetation
     * @return object
     */
    public static Object deserialize(byte[] data) {
        // Returns null for unreadable bytes or an unknown class. A null data array also yields
        // null, because the resulting exception is caught.
        Object rst = null;
        ObjectInputStream in = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            in = new ObjectInputStream(bis);
            rst = in.readObject();
        }  catch (IOException e) {

        } catch (Exception e) {

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore close exception
                }
            }
        }
        return rst;
    }

    /**
     * 将源对象中的公共属性值拷贝到目标对象中
     *
     * @param sourceObj 源对象
     * @param targetObj 目标对象
     */
    public static boolean setPublicPropertyValue(Object sourceObj, Object targetObj) {
        // getFields returns only public fields, including inherited and static ones. Each one must
        // exist as a public field of the target. If one is missing, NoSuchFieldException ends the
        // copy partway and returns false, and the fields already copied stay changed. Final
        // target fields, such as constants, cannot be written and are skipped.
        if (sourceObj != null && targetObj != null) {
            Field[] fields = sourceObj.getClass().getFields();
            if (fields != null && fields.length > 0) {
                try {
                    for(Field field : fields){
                        Field targetField = targetObj.getClass().getField(field.getName());
                        Class<?> clazz = field.getType();
                        // A field with the same name but a different type is skipped silently.
                        if (targetField.getType() == clazz && !Modifier.isFinal(targetField.getModifiers())) {
                            if(clazz == int.class) {
                                targetField.setInt(targetObj, field.getInt(sourceObj));
                            }else if(clazz == char.class) {
                                targetField.setChar(targetObj, field.getChar(sourceObj));
                            }else if(clazz == long.class) {
                                targetField.setLong(targetObj, field.getLong(sourceObj));
                            }else if(clazz == short.class) {
                                targetField.setShort(targetObj, field.getShort(sourceObj));
                            }else if(clazz == boolean.class) {
                                targetField.setBoolean(targetObj, field.getBoolean(sourceObj));
                            }else if(clazz == double.class) {
                                targetField.setDouble(targetObj, field.getDouble(sourceObj));
                            }else if(clazz == float.class) {
                                targetField.setFloat(targetObj, field.getFloat(sourceObj));
                            }else if(clazz == byte.class) {
                                targetField.setByte(targetObj, field.getByte(sourceObj));
                            }else {
                                // Reference-typed fields copy the reference, so source and target
                                // then share the same object.
                                targetField.set(targetObj, field.get(sourceObj));
                            }
                        }
                    }
                    return true;
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    return false;
                }
            }
        }
        // Also returns false when either argument is null or the source has no public fields.
        return false;
    }

}
