/*
 * Stand-in for the virtual-app engine's process log: the package and process name of each process
 * the engine ran a virtual package in, by pid.
 */
package top.welderia.onicore.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OniProcLog {
    private static final Map<Integer, String[]> sProcs = new ConcurrentHashMap<>();

    public static void record(int pid, String pkg, String processName) {
        sProcs.put(pid, new String[]{pkg, processName});
    }

    /** {package, process name} of a virtual process, or null. */
    public static String[] find(int pid) {
        return sProcs.get(pid);
    }

    public static List<Integer> pidsOf(String pkg) {
        List<Integer> pids = new ArrayList<>();
        for (Map.Entry<Integer, String[]> e : sProcs.entrySet()) if (e.getValue()[0].equals(pkg)) pids.add(e.getKey());
        return pids;
    }
}
