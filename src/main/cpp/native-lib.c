/*
 * native-lib: the tamper checks that SplashActivity loads in its static block
 * (System.loadLibrary("native-lib")) and declares as
 *     public native boolean detectFrida();
 *     public native boolean detectMagisk();
 * Each looks at the process and the device it runs on and answers true on a hit.
 * Plain C with JNI, no arch-specific code: it builds with the host's gcc on Arm and x86.
 */
#include <jni.h>

#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/* 27042 is frida-server's default port; 27043 is the next one it uses. */
static const unsigned int FRIDA_PORTS[] = {27042, 27043};

static const char *const FRIDA_FILES[] = {
    "/data/local/tmp/frida-server",
    "/data/local/tmp/re.frida.server",
    "/system/bin/frida-server",
    "/system/xbin/frida-server",
    "/sbin/frida-server",
    NULL
};

/* What the Frida agent or gadget leaves in the memory map and thread names of a process it is in. */
static const char *const FRIDA_MAP_MARKS[] = {"frida-agent", "frida-gadget", "libfrida", "frida-server", NULL};
static const char *const FRIDA_THREAD_MARKS[] = {"gum-js-loop", "pool-frida", "frida", NULL};

static const char *const MAGISK_FILES[] = {
    "/sbin/.magisk",
    "/sbin/.core/mirror",
    "/sbin/.core/img",
    "/sbin/magisk",
    "/sbin/su",
    "/system/bin/magisk",
    "/system/bin/su",
    "/system/xbin/su",
    "/system/sbin/su",
    "/su/bin/su",
    "/vendor/bin/su",
    "/data/adb/magisk",
    "/data/adb/magisk.db",
    "/data/adb/modules",
    "/data/local/su",
    "/data/local/bin/su",
    "/data/local/xbin/su",
    "/cache/.disable_magisk",
    "/cache/magisk.log",
    "/dev/.magisk.unblock",
    "/debug_ramdisk/.magisk",
    NULL
};

static int any_exists(const char *const *paths)
{
    for (int i = 0; paths[i] != NULL; i++) {
        if (access(paths[i], F_OK) == 0)
            return 1;
    }
    return 0;
}

static int line_has_any(const char *line, const char *const *marks)
{
    for (int i = 0; marks[i] != NULL; i++) {
        if (strstr(line, marks[i]) != NULL)
            return 1;
    }
    return 0;
}

/* 1 when a line of the file holds one of the marks; 0 when none does or the file cannot be read. */
static int file_has_any(const char *path, const char *const *marks)
{
    FILE *f = fopen(path, "r");
    if (f == NULL)
        return 0;
    char line[1024];
    int hit = 0;
    while (!hit && fgets(line, sizeof line, f) != NULL)
        hit = line_has_any(line, marks);
    fclose(f);
    return hit;
}

/* The names of this process's threads (/proc/self/task/<tid>/comm). */
static int thread_has_any(const char *const *marks)
{
    DIR *dir = opendir("/proc/self/task");
    if (dir == NULL)
        return 0;
    int hit = 0;
    struct dirent *entry;
    while (!hit && (entry = readdir(dir)) != NULL) {
        if (entry->d_name[0] == '.')
            continue;
        char path[300];
        snprintf(path, sizeof path, "/proc/self/task/%s/comm", entry->d_name);
        hit = file_has_any(path, marks);
    }
    closedir(dir);
    return hit;
}

/* A socket listening on one of the ports, read from /proc/net/tcp or tcp6 (state 0A is LISTEN). */
static int port_listening(const char *table, const unsigned int *ports, int count)
{
    FILE *f = fopen(table, "r");
    if (f == NULL)
        return 0;
    char line[512];
    int hit = 0;
    if (fgets(line, sizeof line, f) == NULL) { /* header */
        fclose(f);
        return 0;
    }
    while (!hit && fgets(line, sizeof line, f) != NULL) {
        char local[128];
        unsigned int state;
        if (sscanf(line, "%*s %127s %*s %x", local, &state) != 2 || state != 0x0A)
            continue;
        char *colon = strrchr(local, ':');
        if (colon == NULL)
            continue;
        unsigned int port = (unsigned int) strtoul(colon + 1, NULL, 16);
        for (int i = 0; i < count; i++) {
            if (port == ports[i])
                hit = 1;
        }
    }
    fclose(f);
    return hit;
}

JNIEXPORT jboolean JNICALL
Java_com_belvara_medcare_activities_SplashActivity_detectFrida(JNIEnv *env, jobject thiz)
{
    (void) env;
    (void) thiz;
    int ports = (int) (sizeof FRIDA_PORTS / sizeof FRIDA_PORTS[0]);
    int hit = file_has_any("/proc/self/maps", FRIDA_MAP_MARKS)
              || thread_has_any(FRIDA_THREAD_MARKS)
              || port_listening("/proc/net/tcp", FRIDA_PORTS, ports)
              || port_listening("/proc/net/tcp6", FRIDA_PORTS, ports)
              || any_exists(FRIDA_FILES);
    return hit ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_belvara_medcare_activities_SplashActivity_detectMagisk(JNIEnv *env, jobject thiz)
{
    (void) env;
    (void) thiz;
    static const char *const MAGISK_MOUNT_MARKS[] = {"magisk", "/sbin/.core", NULL};
    int hit = any_exists(MAGISK_FILES)
              || file_has_any("/proc/self/mounts", MAGISK_MOUNT_MARKS)
              || file_has_any("/proc/self/mountinfo", MAGISK_MOUNT_MARKS);
    return hit ? JNI_TRUE : JNI_FALSE;
}
