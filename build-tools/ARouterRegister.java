/*
 * Rewrites the compiled LogisticsCenter in the given classes folder so that loadRouterMap() passes
 * the dotted name of each Root, Providers and Interceptors class in the routes package to
 * register. main collects those names in a sorted set, loads LogisticsCenter with ASM's tree API,
 * strips each register call that follows a constant load (as isRegister decides), puts one
 * constant-plus-call pair per table before each RETURN and writes the bytes back over the same
 * file.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * What ARouter's Gradle register plugin does, for this Maven build: writes a
 * register("...ARouter$$Root$$x") call into LogisticsCenter.loadRouterMap() for every route root,
 * provider and interceptor table compiled into the classes folder, so ARouter.init finds them
 * without scanning dex files (there are none on the JVM). Runs again on every build: calls it
 * wrote before are dropped first.
 * Usage: java ARouterRegister.java target/classes
 */
public class ARouterRegister {
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    static final String ROUTES = "com/alibaba/android/arouter/routes";

    public static void main(String[] args) throws Exception {
        File classes = new File(args[0]);
        File centerFile = new File(classes, CENTER + ".class");
        // A TreeSet sorts the names and drops duplicates, so the calls come out in the same order
        // whatever order listFiles returns.
        TreeSet<String> tables = new TreeSet<>();
        File[] files = new File(classes, ROUTES).listFiles();
        for (File f : files == null ? new File[0] : files) {
            String n = f.getName();
            if (n.endsWith(".class") && (n.startsWith("ARouter$$Root$$") || n.startsWith("ARouter$$Providers$$")
                    || n.startsWith("ARouter$$Interceptors$$"))) {
                // Cuts the six characters of ".class" and turns slashes into dots, e.g.
                // ARouter$$Root$$app.class becomes
                // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
                tables.add((ROUTES + "/" + n.substring(0, n.length() - 6)).replace('/', '.'));
            }
        }
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(centerFile.toPath())).accept(node, 0);
        for (MethodNode m : node.methods) {
            if (!m.name.equals("loadRouterMap") || !m.desc.equals("()V")) continue;
            InsnList insns = m.instructions;
            List<AbstractInsnNode> old = new ArrayList<>();
            // Nodes are removed only after the scan ends, because taking them out while walking
            // getNext would break the chain; each match also takes the constant just before it.
            for (AbstractInsnNode i = insns.getFirst(); i != null; i = i.getNext()) {
                if (isRegister(i)) {
                    old.add(i.getPrevious());
                    old.add(i);
                }
            }
            old.forEach(insns::remove);
            for (AbstractInsnNode i = insns.getFirst(); i != null; i = i.getNext()) {
                if (i.getOpcode() != Opcodes.RETURN) continue;
                // A fresh list for each RETURN gives every exit its own nodes; they land before i,
                // so the walk goes on from i.getNext() without visiting them.
                InsnList calls = new InsnList();
                for (String table : tables) {
                    calls.add(new LdcInsnNode(table));
                    calls.add(new MethodInsnNode(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false));
                }
                insns.insertBefore(i, calls);
            }
            // ClassWriter(0) computes no max stack, so it is raised by hand: each constant needs
            // one slot until register pops it.
            m.maxStack = Math.max(m.maxStack, 1);
        }
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        Files.write(centerFile.toPath(), writer.toByteArray());
        System.out.println("ARouter: registered " + tables.size() + " route tables");
    }

    static boolean isRegister(AbstractInsnNode i) {
        return i instanceof MethodInsnNode && ((MethodInsnNode) i).name.equals("register")
                && ((MethodInsnNode) i).owner.equals(CENTER) && i.getPrevious() instanceof LdcInsnNode;
    }
}
