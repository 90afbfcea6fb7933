#!/usr/bin/env python3
"""Builds the app's resources into one resource apk that Robolectric loads.

Each folder src/main/res/XX-some.java.package holds the resources of one module: XX is
the module's package byte (hex), the package name is the Java package of its R class. Debian's
aapt builds each folder against framework-res.apk with a public.xml (written here) that pins each
entry to the value of its constant in the first-commit R class; aapt always writes package 0x7f,
so the package byte is rewritten to XX in resources.arsc and in the compiled XML files. A folder
whose package has no first-commit R class gets one from aapt (values unpinned, written under
target/generated-sources/r). A reference to another module is written @other.package:type/name;
the other module is built first and given to aapt with -I, so such references come out plain.
All modules (one package chunk each) and the app's manifest are merged into target/res/app.apk,
with the list of the module packages as its asset resource-packages.txt (the program's lookups
by name go through them), and target/test-classes/com/android/tools/test_config.properties
points Robolectric at it. A bundle row of the framework's table (bundle NAME PACKAGE[|PACKAGE...])
takes the folders of its packages (and of those under them) out of that merge: they are merged
into an apk of their own, the asset bundles/NAME.apk, which the program loads beside app.apk for
that bundle (BundleContext), so that its ids may clash with another module's.

Run by the build (generate-sources), from the checkout: python3 .ci/resources.py
"""
import glob, io, os, re, shutil, struct, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
RES = "src/main/res"
MANIFEST = "src/main/AndroidManifest.xml"
# the library aars with resources, each with a package byte that no module uses
LIBRARIES = {"target/aar/recyclerview-v7.aar": 0x7d, "target/aar/appcompat-v7.aar": 0x74,
             "target/aar/lottie.aar": 0x6f}
JAVA = ["src/main/java"]
OUT = "target/res"
GEN = "target/generated-sources/r"
TEST_CONFIG = "target/test-classes/com/android/tools/test_config.properties"
ASSETS = "src/main/assets"  # the app's assets (the bio kit's upload keys)
PACKAGES = "assets/resource-packages.txt"  # the module packages, one a line
APP_PACKAGE = "com.eg.android.AlipayGphone"
TABLE = "src/main/resources/framework-table.tsv"  # its bundle rows: modules with an apk of their own

# resource types that values files define, by element name
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
               "array": "array", "string-array": "array", "integer-array": "array", "integer": "integer",
               "bool": "bool", "plurals": "plurals", "fraction": "fraction", "drawable": "drawable"}
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def fail(msg):
    sys.exit("resources: " + msg)


# ---------------------------------------------------------------- the R classes' values

def _strip_comments(s):
    return re.sub(r"/\*.*?\*/|//[^\n]*", "", s, flags=re.S)


def _block(text, start):
    i, depth = start, 1
    while depth:
        depth += {"{": 1, "}": -1}.get(text[i], 0)
        i += 1
    return text[start:i - 1]


def _ints(body):
    """name -> value of the int constants of a class body (given in place or in a static block)."""
    out = {}
    for m in re.finditer(r"(?:static\s+final|final\s+static)\s+int\s+(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|-?\d+)\s*;", body):
        out[m.group(1)] = int(m.group(2), 0) & 0xffffffff
    for m in re.finditer(r"static\s*\{", body):
        for a in re.finditer(r"(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|-?\d+)\s*;", _block(body, m.end())):
            out[a.group(1)] = int(a.group(2), 0) & 0xffffffff
    return out


def r_values(package):
    """type -> name -> value from the package's first-commit R.java, or None if it has none."""
    for root in JAVA:
        path = os.path.join(root, package.replace(".", "/"), "R.java")
        if os.path.exists(path):
            return r_file(path)
    return None


def r_file(path):
    """type -> name -> value from an R.java."""
    text = _strip_comments(open(path, encoding="utf-8").read())
    out = {}
    for m in re.finditer(r"static\s+final\s+class\s+(\w+)(?:\s+extends\s+(\w+)\.(\w+))?\s*\{", text):
        out[m.group(1)] = _ints(_block(text, m.end()))
        if m.group(2):  # a type whose constants stand in a nested class of another class
            out[m.group(1)].update(_nested_ints(os.path.dirname(path), m.group(2), m.group(3)))
    return out


def _nested_ints(folder, outer, inner):
    """The int constants of class outer.inner, outer being a class of the R class's package."""
    text = _strip_comments(open(os.path.join(folder, outer + ".java"), encoding="utf-8").read())
    m = re.search(r"class\s+%s\b[^{]*\{" % inner, text)
    return _ints(_block(text, m.end())) if m else {}


def r_bytes():
    """The package bytes of all first-commit R classes."""
    out = set()
    for root in JAVA:
        for d, _, names in os.walk(root):
            if "R.java" in names:
                text = open(os.path.join(d, "R.java"), encoding="utf-8").read()
                out.update(int(v, 16) >> 24 for v in re.findall(r"=\s*(0x[0-9a-fA-F]{8})", text))
                out.update(int(v) >> 24 for v in re.findall(r"=\s*(\d{9,10})\s*[;,}]", text))
    return out


# ---------------------------------------------------------------- what a folder defines

def defined(res):
    """The (type, name) pairs that the folder's files define, and the ids its XML files name."""
    found, ids = set(), set()
    for d in sorted(os.listdir(res)):
        kind = d.split("-")[0]
        for f in sorted(os.listdir(os.path.join(res, d))):
            path = os.path.join(res, d, f)
            text = open(path, encoding="utf-8", errors="replace").read() if f.endswith(".xml") else ""
            if kind == "values":
                text = _strip_xml_comments(text)
                for m in re.finditer(r"<(\w[\w-]*)\s[^>]*?name=\"([^\"]+)\"[^>]*?>", text):
                    tag, name = m.group(1), m.group(2)
                    if tag == "item":
                        t = re.search(r"type=\"(\w+)\"", m.group(0))
                        if t:
                            found.add((t.group(1), name))
                    elif tag == "attr" and not name.startswith("android:"):
                        found.add(("attr", name))
                    elif tag in ("enum", "flag"):  # aapt makes an id of each value's name
                        found.add(("id", name))
                    elif tag in VALUE_TYPES and not name.startswith("android:"):
                        found.add((VALUE_TYPES[tag], name))
            else:
                found.add((kind, f.split(".")[0]))
            ids.update(re.findall(r"@\+id/([\w.]+)", text))
            ids.update(re.findall(r"\"@id/([\w.]+)\"", text))
    return found, ids


def _strip_xml_comments(s):
    return re.sub(r"<!--.*?-->", "", s, flags=re.S)


def depends(res, package):
    """The other modules' packages that the folder's files (and, for the app's own package, the
    manifest) refer to (@pkg:type/name, or a namespace of their attributes)."""
    out = set()
    files = glob.glob(os.path.join(res, "*", "*.xml")) + ([MANIFEST] if package == APP_PACKAGE else [])
    for f in files:
        text = open(f, encoding="utf-8").read()
        out.update(re.findall(r"[@?]\+?([a-z][\w]*(?:\.[\w]+)+):\w+/", text))
        out.update(re.findall(r"\"http://schemas.android.com/apk/res/([a-z][\w]*(?:\.[\w]+)+)\"", text))
    return out - {package}


# ---------------------------------------------------------------- chunks

def chunks(data, start, end):
    """(offset, type, header size, size) of the chunks between start and end."""
    while start < end:
        t, hs, size = struct.unpack_from("<HHI", data, start)
        yield start, t, hs, size
        start += size


def _fix_value(buf, off, byte):
    """Rewrites a Res_value at off: a reference into 0x7f goes to the module's byte, and a
    dynamic reference (to another module's table) becomes a plain one."""
    dtype = buf[off + 3]
    if dtype in REF_TYPES:
        data = struct.unpack_from("<I", buf, off + 4)[0]
        if data >> 24 == 0x7f:
            struct.pack_into("<I", buf, off + 4, (byte << 24) | (data & 0xffffff))
        if dtype in (0x07, 0x08):
            buf[off + 3] = dtype - 6


def _fix_ref(buf, off, byte):
    data = struct.unpack_from("<I", buf, off)[0]
    if data >> 24 == 0x7f:
        struct.pack_into("<I", buf, off, (byte << 24) | (data & 0xffffff))


def rewrite_xml(data, byte):
    """A compiled XML file with its 0x7f references and attribute ids moved to the module's byte."""
    buf = bytearray(data)
    _, hs, size = struct.unpack_from("<HHI", buf, 0)
    for off, t, chs, csize in chunks(buf, hs, size):
        if t == 0x0180:  # resource map: the ids of the attributes
            for i in range(off + chs, off + csize, 4):
                _fix_ref(buf, i, byte)
        elif t == 0x0102:  # start element
            ext = off + chs
            astart, asize, acount = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(acount):
                _fix_value(buf, ext + astart + i * asize + 12, byte)
        elif t == 0x0104:  # character data
            _fix_value(buf, off + chs + 4, byte)
    return bytes(buf)


class Pool:
    """A string pool (strings and their style spans) read from and written to its chunk."""

    def __init__(self, data=None, off=0):
        self.strings, self.styles = [], []
        if data is None:
            return
        _, hs, size, count, nstyles, flags, sstart, ystart = struct.unpack_from("<HHIIIIII", data, off)
        utf8 = flags & 0x100
        offs = struct.unpack_from("<%dI" % count, data, off + hs)
        yoffs = struct.unpack_from("<%dI" % nstyles, data, off + hs + 4 * count)
        for o in offs:
            p = off + sstart + o
            if utf8:
                p = self._len8(data, p)[1]
                n, p = self._len8(data, p)
                self.strings.append(data[p:p + n].decode("utf-8", "surrogatepass"))
            else:
                n = struct.unpack_from("<H", data, p)[0]
                p += 2
                if n & 0x8000:
                    n = ((n & 0x7fff) << 16) | struct.unpack_from("<H", data, p)[0]
                    p += 2
                self.strings.append(data[p:p + 2 * n].decode("utf-16le", "surrogatepass"))
        for o in yoffs:
            p, spans = off + ystart + o, []
            while struct.unpack_from("<I", data, p)[0] != 0xffffffff:
                spans.append(list(struct.unpack_from("<III", data, p)))
                p += 12
            self.styles.append(spans)

    @staticmethod
    def _len8(data, p):
        n = data[p]
        if n & 0x80:
            return ((n & 0x7f) << 8) | data[p + 1], p + 2
        return n, p + 1

    def add(self, other):
        """Appends the other pool; returns the offset of its strings in this one."""
        base = len(self.strings)
        if other.styles:
            self.styles += [[] for _ in range(base - len(self.styles))]
            self.styles += [[[s[0] + base, s[1], s[2]] for s in spans] for spans in other.styles]
        self.strings += other.strings
        return base

    def chunk(self):
        data, offs = bytearray(), []
        for s in self.strings:
            offs.append(len(data))
            b = s.encode("utf-8", "surrogatepass")
            for n in (len(s.encode("utf-16le", "surrogatepass")) // 2, len(b)):
                data += bytes([n]) if n < 0x80 else bytes([0x80 | (n >> 8), n & 0xff])
            data += b + b"\0"
        while len(data) % 4:
            data += b"\0"
        style, yoffs = bytearray(), []
        for spans in self.styles:
            yoffs.append(len(style))
            for s in spans:
                style += struct.pack("<III", *s)
            style += struct.pack("<I", 0xffffffff)
        if self.styles:
            style += struct.pack("<II", 0xffffffff, 0xffffffff)
        hs = 28
        sstart = hs + 4 * (len(offs) + len(yoffs))
        ystart = sstart + len(data) if self.styles else 0
        size = sstart + len(data) + len(style)
        head = struct.pack("<HHIIIIII", 0x0001, hs, size, len(offs), len(yoffs), 0x100, sstart, ystart)
        return head + struct.pack("<%dI" % len(offs), *offs) + struct.pack("<%dI" % len(yoffs), *yoffs) + data + style


def rewrite_package(pkg, byte, string_base):
    """A package chunk with its id, references into 0x7f and indices into the global string pool
    (by string_base) moved."""
    buf = bytearray(pkg)
    _, hs, size = struct.unpack_from("<HHI", buf, 0)
    struct.pack_into("<I", buf, 8, byte)
    for off, t, chs, csize in chunks(buf, hs, size):
        if t != 0x0201:  # only type chunks hold entries
            continue
        count, estart = struct.unpack_from("<II", buf, off + 12)
        for i in range(count):
            eo = struct.unpack_from("<I", buf, off + chs + 4 * i)[0]
            if eo == 0xffffffff:
                continue
            e = off + estart + eo
            esize, flags = struct.unpack_from("<HH", buf, e)
            if flags & 1:  # a bag: parent, then (name, value) pairs
                _fix_ref(buf, e + 8, byte)
                n = struct.unpack_from("<I", buf, e + 12)[0]
                for k in range(n):
                    m = e + esize + 12 * k
                    _fix_ref(buf, m, byte)
                    _fix_string(buf, m + 4, string_base)
                    _fix_value(buf, m + 4, byte)
            else:
                _fix_string(buf, e + esize, string_base)
                _fix_value(buf, e + esize, byte)
    return bytes(buf)


def _fix_string(buf, off, base):
    if buf[off + 3] == 0x03:
        struct.pack_into("<I", buf, off + 4, struct.unpack_from("<I", buf, off + 4)[0] + base)


def split_table(arsc):
    """The global string pool and the package chunks of a resources.arsc."""
    _, hs, size, _ = struct.unpack_from("<HHII", arsc, 0)
    pool, packages = None, []
    for off, t, chs, csize in chunks(arsc, hs, size):
        if t == 0x0001:
            pool = Pool(arsc, off)
        elif t == 0x0200:
            packages.append(arsc[off:off + csize])
    return pool, packages


# ---------------------------------------------------------------- one module

def public_xml(folder, package, byte, values, res):
    """values/public.xml and values/ids.xml for the build copy of a folder; checks that each
    resource has a constant of the folder's byte in the R class."""
    found, ids = defined(res)
    have_ids = {n for t, n in found if t == "id"}
    lines, errors = [], []
    for t, name in sorted(found | {("id", i) for i in ids}):
        value = values.get(t, {}).get(name.replace(".", "_"))
        if value is None:
            if t != "id":
                errors.append("%s/%s has no constant in %s.R" % (t, name, package))
            continue
        if value >> 24 != byte:
            errors.append("%s.R.%s.%s is 0x%08x, not package byte 0x%02x" % (package, t, name, value, byte))
            continue
        lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (t, name, 0x7f000000 | (value & 0xffffff)))
    if errors:
        fail(folder + ":\n  " + "\n  ".join(errors))
    xml = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n'
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    open(os.path.join(res, "values", "zz_public.xml"), "w").write(xml % "\n".join(lines))
    items = ['  <item type="id" name="%s"/>' % i for i in sorted(ids - have_ids)]
    open(os.path.join(res, "values", "zz_ids.xml"), "w").write(xml % "\n".join(items))


def build_module(folder, built):
    """Builds one resource folder; returns (package, byte, apk path)."""
    m = re.match(r"([0-9a-f]{2})-([\w.]+)$", folder)
    if not m:
        fail("folder %s is not named XX-java.package" % folder)
    return build(folder, int(m.group(1), 16), m.group(2), os.path.join(RES, folder), built)


def build(name, byte, package, src, built):
    """Builds the resources in src with aapt as package `package` with byte `byte`; returns
    (package, byte, path of the module's apk with the byte rewritten)."""
    work = os.path.join(OUT, "work", name)
    shutil.rmtree(work, ignore_errors=True)
    res = os.path.join(work, "res")
    shutil.copytree(src, res)
    values = r_values(package)
    if values is not None:
        public_xml(name, package, byte, values, res)
    # the app's own package is built with the app's manifest, which may name its resources
    manifest = MANIFEST if package == APP_PACKAGE else os.path.join(work, "AndroidManifest.xml")
    if package != APP_PACKAGE:
        open(manifest, "w").write(
            '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s"/>\n' % package)
    apk = os.path.join(work, "aapt.apk")
    cmd = ["aapt", "package", "-f", "-M", manifest, "-S", res, "-I", FRAMEWORK, "-F", apk]
    for dep in sorted(depends(res, package)):
        if dep not in built:
            fail("%s refers to %s, which has no resource folder" % (name, dep))
        if built[dep][1] == 0x7f:
            fail("%s refers to %s, whose byte 0x7f aapt gives every package it builds" % (name, dep))
        cmd += ["-I", built[dep][2]]
    if values is None:
        gen = os.path.join(work, "gen")
        os.makedirs(gen)
        cmd += ["-J", gen, "-m"]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode:
        fail("aapt failed on %s:\n%s" % (name, run.stderr))
    if values is None:
        src = os.path.join(gen, package.replace(".", "/"), "R.java")
        # aapt lets other modules name only public resources (an attribute of a layout's
        # namespace ...): a second run pins the ids that the first gave
        public_xml(name, package, 0x7f, r_file(src), res)
        run = subprocess.run(cmd, capture_output=True, text=True)
        if run.returncode:
            fail("aapt failed on %s:\n%s" % (name, run.stderr))
        dest = os.path.join(GEN, package.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        text = re.sub(r"0x7f([0-9a-f]{6})", lambda v: "0x%02x%s" % (byte, v.group(1)), open(src).read())
        open(dest, "w").write(text)
    # the module's own apk with the byte rewritten: the next modules' -I, and the merge's input
    fixed = os.path.join(work, "module.apk")
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(fixed, "w") as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == "resources.arsc":
                pool, packages = split_table(data)
                data = table(pool, [rewrite_package(packages[0], byte, 0)])
            elif info.filename.endswith(".xml"):
                data = rewrite_xml(data, byte)
            zout.writestr(info, data)
    return package, byte, fixed


def build_library(aar, byte, built):
    """Builds the resources of a library aar (whose R class the aar doesn't ship) like a folder
    whose package has no first-commit R class: aapt writes the R class."""
    work = os.path.join(OUT, "aar", os.path.basename(aar))
    shutil.rmtree(work, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(work, [n for n in z.namelist() if n.startswith("res/") or n == "AndroidManifest.xml"])
    package = re.search(r'package="([\w.]+)"', open(os.path.join(work, "AndroidManifest.xml")).read()).group(1)
    return build(os.path.basename(aar)[:-4], byte, package, os.path.join(work, "res"), built)


def table(pool, packages):
    body = pool.chunk() + b"".join(packages)
    return struct.pack("<HHII", 0x0002, 12, 12 + len(body), len(packages)) + body


# ---------------------------------------------------------------- all modules

def bundles():
    """The framework table's bundle rows: bundle name -> the Java packages of its classes."""
    out = {}
    for line in open(TABLE, encoding="utf-8"):
        f = re.split(r"\t+", line.strip())
        if f[0] == "bundle" and len(f) >= 3:
            out[f[1]] = f[2].split("|")
    return out


def merge(modules, path, manifest):
    """Writes the modules (package -> (folder, byte, apk)) and the compiled manifest into one apk:
    the modules' string pools joined, their package chunks side by side in one table, each
    module's files under res/<folder>/ so that equal names of two modules stay apart. Returns the
    apk, open for more entries."""
    pool, packages, files = Pool(), [], {}
    for package, (folder, byte, apk) in sorted(modules.items(), key=lambda p: (p[1][1], p[1][0])):
        with zipfile.ZipFile(apk) as z:
            mpool, mpackages = split_table(z.read("resources.arsc"))
            for i, s in enumerate(mpool.strings):
                if s.startswith("res/") and s in z.namelist():
                    mpool.strings[i] = "res/%s/%s" % (folder, s[4:])
                    files[mpool.strings[i]] = z.read(s)
            base = pool.add(mpool)
            # rewrite_package moves the byte again (0x7f -> byte is done) and the string indices
            packages += [rewrite_package(p, byte, base) for p in mpackages]
    z = zipfile.ZipFile(path, "w")
    z.writestr("AndroidManifest.xml", manifest, zipfile.ZIP_DEFLATED)
    z.writestr("resources.arsc", table(pool, packages), zipfile.ZIP_STORED)
    for name in sorted(files):
        z.writestr(name, files[name], zipfile.ZIP_STORED if name.endswith(".png") else zipfile.ZIP_DEFLATED)
    return z


def order(folders):
    """The folders, each after the ones it refers to."""
    by_pkg = {f.split("-", 1)[1]: f for f in folders}
    done, out = set(), []

    def visit(f, path):
        if f in done:
            return
        if f in path:
            fail("resource folders refer to each other in a ring: " + " -> ".join(path + [f]))
        for dep in sorted(depends(os.path.join(RES, f), f.split("-", 1)[1])):
            if dep in by_pkg:
                visit(by_pkg[dep], path + [f])
        done.add(f)
        out.append(f)

    for f in folders:
        visit(f, [])
    return out


def main():
    os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
    folders = sorted(f for f in os.listdir(RES) if os.path.isdir(os.path.join(RES, f)))
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    built = {}
    for aar, byte in sorted(LIBRARIES.items()):
        package, byte, apk = build_library(aar, byte, built)
        built[package] = (os.path.basename(aar)[:-4], byte, apk)
    for folder in order(folders):
        package, byte, apk = build_module(folder, built)
        built[package] = (folder, byte, apk)
    taken = r_bytes()
    for package, (folder, byte, apk) in built.items():
        others = [f for p, (f, b, a) in built.items() if b == byte and p != package]
        if r_values(package) is None and (byte in taken or others):
            fail("%s: package byte 0x%02x is taken; a package without a first-commit R class needs "
                 "a byte that no R class and no other folder uses" % (folder, byte))
    # the manifest, compiled with the app's own package (or alone if that has no folder)
    if APP_PACKAGE in built:
        manifest_apk = built[APP_PACKAGE][2]
    else:
        manifest_apk = os.path.join(OUT, "work", "manifest.apk")
        run = subprocess.run(["aapt", "package", "-f", "-M", MANIFEST, "-I", FRAMEWORK, "-F", manifest_apk],
                             capture_output=True, text=True)
        if run.returncode:
            fail("aapt failed on the manifest:\n" + run.stderr)
    with zipfile.ZipFile(manifest_apk) as z:
        manifest = z.read("AndroidManifest.xml")
    # the bundles with an apk of their own take their folders out of the app's
    own = {}
    for name, prefixes in bundles().items():
        mine = {p: m for p, m in built.items() if any(p == x or p.startswith(x + ".") for x in prefixes)}
        if mine:
            own[name] = mine
    for mine in own.values():
        for package in mine:
            del built[package]
    bundle_apks = {}
    for name, mine in sorted(own.items()):
        bundle_apks[name] = os.path.join(OUT, "bundles", name + ".apk")
        os.makedirs(os.path.dirname(bundle_apks[name]), exist_ok=True)
        with zipfile.ZipFile(sorted(mine.values())[0][2]) as z:
            merge(mine, bundle_apks[name], z.read("AndroidManifest.xml")).close()
    apk = os.path.join(OUT, "app.apk")
    with merge(built, apk, manifest) as z:
        for name in sorted(os.listdir(ASSETS)) if os.path.isdir(ASSETS) else []:
            z.write(os.path.join(ASSETS, name), "assets/" + name, zipfile.ZIP_STORED)
        for name, path in sorted(bundle_apks.items()):
            z.write(path, "assets/bundles/%s.apk" % name, zipfile.ZIP_STORED)
        # the modules' packages, in which the program looks a resource up by name (ResUtils)
        z.writestr(PACKAGES, "".join(f.split("-", 1)[1] + "\n" for f in folders), zipfile.ZIP_STORED)
    os.makedirs(os.path.dirname(TEST_CONFIG), exist_ok=True)
    open(TEST_CONFIG, "w").write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                                 % (os.path.abspath(MANIFEST), os.path.abspath(apk), APP_PACKAGE))
    print("resources: %d modules into %s, %d into bundles %s"
          % (len(built), apk, sum(len(m) for m in own.values()), ", ".join(sorted(own))))


if __name__ == "__main__":
    main()
