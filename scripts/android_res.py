#!/usr/bin/env python3
"""Android resource step of the Maven build (generate-sources).

Unpacks every AAR of the dependency closure (target/aars.txt, written by maven-dependency-plugin):
its classes.jar goes onto the class path (target/classes, or target/test-classes for test-only AARs)
and its res/ is linked with the app's in one run of Debian's aapt, which writes R.java for the app
package and the extra packages, and the resource APK that Robolectric reads. Each AAR package gets
an R made from its own R.txt with the ids of that run, as Android's own build does.

Usage: android_res.py TARGET_DIR FRAMEWORK_RES_APK EXTRA_PACKAGES(colon separated)
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.eldelia.jiaxiaohulian"


def read_list(path):
    if not os.path.exists(path):
        return []
    with open(path) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def fix_aapt2_forms(res_dir):
    """Rewrites the three aapt2-only forms that aapt1 rejects."""
    for root, _, files in os.walk(res_dir):
        values = os.path.basename(root).startswith("values")
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(root, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = text
            if values:
                new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
                new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def unpack_classes(aar_dir, dest):
    jars = [os.path.join(aar_dir, "classes.jar")]
    libs = os.path.join(aar_dir, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for member in z.namelist():
                if member.upper() == "META-INF/MANIFEST.MF" or member.endswith("/"):
                    continue
                data = z.read(member)
                # Class files of version 51 with no stack map frames (run through old tools) fail the JVM's
                # verifier; as version 50 they are checked by the older one, as Android never minded.
                if member.endswith(".class") and data[6:8] == b"\x00\x33" and b"StackMapTable" not in data:
                    data = data[:6] + b"\x00\x32" + data[8:]
                path = os.path.join(dest, member)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(data)


def manifest_package(aar_dir):
    with open(os.path.join(aar_dir, "AndroidManifest.xml"), encoding="utf-8") as f:
        m = re.search(r'package="([^"]+)"', f.read())
    return m.group(1) if m else None


def parse_symbols(path):
    symbols = {}
    with open(path) as f:
        for line in f:
            parts = line.strip().split(" ", 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_if_changed(path, text):
    if os.path.exists(path):
        with open(path, encoding="utf-8") as f:
            if f.read() == text:
                return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def library_r(package, lib_symbols, merged):
    by_type = {}
    for (rtype, name) in lib_symbols:
        if (rtype, name) in merged:
            by_type.setdefault(rtype, []).append(name)
    out = ["package %s;\n\npublic final class R {" % package]
    for rtype in sorted(by_type):
        out.append("  public static final class %s {" % rtype)
        for name in sorted(by_type[rtype]):
            kind, value = merged[(rtype, name)]
            java_type = "int[]" if kind == "int[]" else "int"
            out.append("    public static final %s %s = %s;" % (java_type, name, value))
        out.append("  }")
    out.append("}\n")
    return "\n".join(out)


def main():
    target, framework, extra = sys.argv[1], sys.argv[2], sys.argv[3]
    base = os.path.dirname(os.path.abspath(target))
    all_aars = read_list(os.path.join(target, "aars.txt"))
    main_aars = set(read_list(os.path.join(target, "aars-main.txt")))

    # A changed AAR set wipes what earlier runs unpacked onto the class path.
    stamp = os.path.join(target, "aars.stamp")
    listing = "\n".join(all_aars)
    if not os.path.exists(stamp) or open(stamp).read() != listing:
        for d in ("classes", "test-classes", "aar"):
            shutil.rmtree(os.path.join(target, d), ignore_errors=True)
        for aar in all_aars:
            aar_dir = os.path.join(target, "aar", os.path.basename(aar)[:-4])
            with zipfile.ZipFile(aar) as z:
                z.extractall(aar_dir)
            if os.path.isdir(os.path.join(aar_dir, "res")):
                fix_aapt2_forms(os.path.join(aar_dir, "res"))
            unpack_classes(aar_dir, os.path.join(target, "classes" if aar in main_aars else "test-classes"))
        with open(stamp, "w") as f:
            f.write(listing)

    aar_dirs = [os.path.join(target, "aar", os.path.basename(a)[:-4]) for a in all_aars]
    gen = os.path.join(target, "aapt-out")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(base, "src/main/res")]
    for d in aar_dirs:
        if os.path.isdir(os.path.join(d, "res")):
            cmd += ["-S", os.path.join(d, "res")]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--auto-add-overlay", "-I", framework, "--output-text-symbols", gen,
            "-F", os.path.join(target, "app.ap_")]
    if extra:
        cmd += ["--extra-packages", extra]
    subprocess.run(cmd, check=True)

    r_root = os.path.join(target, "generated-sources", "r")
    written = set()
    for root, _, files in os.walk(gen):
        for name in files:
            if name == "R.java":
                src = os.path.join(root, name)
                rel = os.path.relpath(src, gen)
                with open(src, encoding="utf-8") as f:
                    write_if_changed(os.path.join(r_root, rel), f.read())
                written.add(rel)

    merged = parse_symbols(os.path.join(gen, "R.txt"))
    own = {APP_PACKAGE} | set(p for p in extra.split(":") if p)
    for d in aar_dirs:
        r_txt = os.path.join(d, "R.txt")
        package = manifest_package(d)
        if not package or package in own or not os.path.exists(r_txt):
            continue
        rel = os.path.join(package.replace(".", os.sep), "R.java")
        write_if_changed(os.path.join(r_root, rel), library_r(package, parse_symbols(r_txt), merged))
        written.add(rel)

    # Drop R classes of packages no longer linked.
    for root, _, files in os.walk(r_root):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), r_root)
            if rel not in written:
                os.remove(os.path.join(root, name))


if __name__ == "__main__":
    main()
