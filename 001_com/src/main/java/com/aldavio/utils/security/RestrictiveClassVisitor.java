/*
 * Scans one class file for classes whose names match a pattern. An ASM ClassReader is expected to
 * drive it through accept. Each visit callback passes the names and descriptors it gets to
 * checkInternalName, checkDescriptor or checkConstant, and all of these end in checkType.
 * checkType writes the first match into restricted, so getRestricted is only meaningful after the
 * scan is done. visit must run before the other callbacks because it sets className, which
 * checkType uses to skip the class's own name. The static isRestricted is also what
 * RestrictiveClassLoaderSImpl uses to refuse loading.
 */
package com.aldavio.utils.security;

import java.util.Collection;
import java.util.regex.Pattern;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ConstantDynamic;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Scans a class file for uses of classes whose names match a restriction pattern: its supertypes,
 * the types of its fields, methods and annotations, and every class its code refers to. The class's
 * own name does not count. The first restricted class found is kept.
 */
public class RestrictiveClassVisitor extends ClassVisitor {

    /**
     * May be null; isRestricted then treats every name as allowed.
     */
    private final Collection<Pattern> restrictionPatterns;
    /**
     * The dotted name of the scanned class, set by visit; until then it is null and no name equals
     * it.
     */
    private String className;
    /**
     * Once set it is never replaced, so later matches are ignored.
     */
    private String restricted;

    public RestrictiveClassVisitor(Collection<Pattern> restrictionPatterns) {
        super(Opcodes.ASM9);
        this.restrictionPatterns = restrictionPatterns;
    }

    /**
     * The name (e.g. "java.io.File") of the first restricted class the scanned class uses, or null
     * if it uses none.
     */
    public String getRestricted() {
        return restricted;
    }

    /**
     * Whether a class name (dotted form) matches one of the patterns.
     */
    static boolean isRestricted(String name, Collection<Pattern> patterns) {
        // matches() must match the whole name: the pattern "java\.io\..*" matches "java.io.File",
        // but "java\.io" alone matches nothing.
        if (patterns != null) {
            for (Pattern pattern : patterns) {
                if (pattern.matcher(name).matches()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Checks a class given by internal name ("java/io/File") or array descriptor. */
    private void checkInternalName(String internalName) {
        if (internalName != null) {
            // Array operands such as "[Ljava/io/File;" are descriptors, not internal names, so
            // they need getType rather than getObjectType.
            checkType(internalName.startsWith("[") ? Type.getType(internalName) : Type.getObjectType(internalName));
        }
    }

    /** Checks every class in a field or method descriptor. */
    private void checkDescriptor(String descriptor) {
        if (descriptor == null) {
            return;
        }
        // For "(Ljava/io/File;I)V" the return type V and the int are primitive and pass, while
        // File is checked.
        if (descriptor.startsWith("(")) {
            Type methodType = Type.getMethodType(descriptor);
            checkType(methodType.getReturnType());
            for (Type argument : methodType.getArgumentTypes()) {
                checkType(argument);
            }
        } else {
            checkType(Type.getType(descriptor));
        }
    }

    private void checkType(Type type) {
        // Peels every dimension, so "[[Ljava/io/File;" is checked as java.io.File.
        while (type.getSort() == Type.ARRAY) {
            type = type.getElementType();
        }
        // A METHOD sort comes from MethodType constants and is unpacked into its parts; primitive
        // sorts name no class and are passed over.
        if (type.getSort() == Type.METHOD) {
            checkDescriptor(type.getDescriptor());
        } else if (type.getSort() == Type.OBJECT) {
            String name = type.getClassName();
            if (restricted == null && !name.equals(className) && isRestricted(name, restrictionPatterns)) {
                restricted = name;
            }
        }
    }

    /** Checks a constant of an LDC instruction or bootstrap argument. */
    private void checkConstant(Object value) {
        // Other constants, such as strings and numbers, name no class.
        if (value instanceof Type) {
            checkType((Type) value);
        } else if (value instanceof Handle) {
            checkInternalName(((Handle) value).getOwner());
            checkDescriptor(((Handle) value).getDesc());
        } else if (value instanceof ConstantDynamic) {
            ConstantDynamic constant = (ConstantDynamic) value;
            checkDescriptor(constant.getDescriptor());
            // The bootstrap method is a Handle, so it goes through the Handle branch above.
            checkConstant(constant.getBootstrapMethod());
            for (int i = 0; i < constant.getBootstrapMethodArgumentCount(); i++) {
                checkConstant(constant.getBootstrapMethodArgument(i));
            }
        }
    }

    @Override
    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
        // Converts "a/b/C" to "a.b.C", the form the patterns and getClassName use.
        className = Type.getObjectType(name).getClassName();
        // superName is null only for java.lang.Object, and checkInternalName passes over null.
        checkInternalName(superName);
        if (interfaces != null) {
            for (String anInterface : interfaces) {
                checkInternalName(anInterface);
            }
        }
    }

    @Override
    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
        checkDescriptor(descriptor);
        // Returning null means the annotation's values are not visited; only its type is checked.
        return null;
    }

    @Override
    public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
        checkDescriptor(descriptor);
        return new FieldVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String annotationDescriptor, boolean visible) {
                checkDescriptor(annotationDescriptor);
                return null;
            }
        };
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
            String[] exceptions) {
        checkDescriptor(descriptor);
        if (exceptions != null) {
            for (String exception : exceptions) {
                checkInternalName(exception);
            }
        }
        // The anonymous visitor checks annotation types and the class operands of type, field,
        // method, invokedynamic, LDC, multi-array, try-catch and local-variable entries.
        return new MethodVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String annotationDescriptor, boolean visible) {
                checkDescriptor(annotationDescriptor);
                return null;
            }

            @Override
            public void visitTypeInsn(int opcode, String type) {
                // This covers the operand of NEW, ANEWARRAY, CHECKCAST and INSTANCEOF.
                checkInternalName(type);
            }

            @Override
            public void visitFieldInsn(int opcode, String owner, String fieldName, String fieldDescriptor) {
                checkInternalName(owner);
                checkDescriptor(fieldDescriptor);
            }

            @Override
            public void visitMethodInsn(int opcode, String owner, String methodName, String methodDescriptor,
                    boolean isInterface) {
                // The owner can be an array, as in "[I" for clone on an int array; its element is
                // primitive and passes.
                checkInternalName(owner);
                checkDescriptor(methodDescriptor);
            }

            @Override
            public void visitInvokeDynamicInsn(String methodName, String methodDescriptor, Handle bootstrapMethod,
                    Object... bootstrapArguments) {
                checkDescriptor(methodDescriptor);
                // The bootstrap handle and each of its arguments can name classes, such as the
                // owner of a method reference in a lambda.
                checkConstant(bootstrapMethod);
                for (Object argument : bootstrapArguments) {
                    checkConstant(argument);
                }
            }

            @Override
            public void visitLdcInsn(Object value) {
                checkConstant(value);
            }

            @Override
            public void visitMultiANewArrayInsn(String arrayDescriptor, int numDimensions) {
                checkDescriptor(arrayDescriptor);
            }

            @Override
            public void visitTryCatchBlock(Label start, Label end, Label handler, String type) {
                // type is null for a finally handler, and it is passed over.
                checkInternalName(type);
            }

            @Override
            public void visitLocalVariable(String localName, String localDescriptor, String localSignature,
                    Label start, Label end, int index) {
                // This table exists only when the class was compiled with debug information.
                checkDescriptor(localDescriptor);
            }
        };
    }
}
