#!/usr/bin/env python3
"""Finds the source files that compile, and writes the rest into pom.xml's compiler excludes.

Compiles every source file (first commit, new classes, stubs/) with javac against the build's
classpath, drops the files that javac reports errors in, and compiles again until what is left
compiles clean. A folder whose files are all out is written as one pattern (dir/**).
Prints the files that were in and are out now: work must not push a file out again.
Run it from the checkout, after `mvn -q generate-sources`:  python3 .ci/excludes.py
"""
import fnmatch, os, re, subprocess, sys, tempfile

ROOTS = ["src/main/java", "stubs", "target/generated-sources/r"]
PIECE = re.compile(r"\.\d+\.java$")
START, END = "<!-- excludes:start -->", "<!-- excludes:end -->"


def sources(fixed):
    """Every source file but those the pom's fixed patterns (outside the markers) leave out."""
    files = {}
    for root in ROOTS:
        for d, _, names in os.walk(root):
            for n in names:
                if n.endswith(".java") and not PIECE.search(n) and not any(fnmatch.fnmatch(n, f) for f in fixed):
                    path = os.path.join(d, n)
                    files[path] = os.path.relpath(path, root)
    return files


def classpath():
    subprocess.run(["mvn", "-q", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt"], check=True)
    cp = [p for p in open("target/cp.txt").read().strip().split(os.pathsep) if not p.endswith(".aar")]
    cp = os.pathsep.join(cp + [os.path.abspath("target/aar-jars/%s/classes.jar" % a) for a in
                               os.listdir("target/aar-jars") if a not in ("monitor", "espresso-idling-resource")])
    open("target/cp-all.txt", "w").write(cp)
    return cp


def failing(files, cp, lombok):
    with tempfile.TemporaryDirectory() as out:
        argfile = os.path.join(out, "files")
        with open(argfile, "w") as f:
            f.write("\n".join('"%s"' % p for p in files))
        run = subprocess.run(["javac", "-J-Xmx4g", "-nowarn", "-encoding", "UTF-8", "--release", "17",
                              "-processorpath", lombok, "-Xmaxerrs", "100000000", "-XDshould-stop.ifError=FLOW",
                              "-cp", cp, "-sourcepath", out, "-d", os.path.join(out, "classes"), "@" + argfile],
                             capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r"^(\S+\.java):\d+: error:", run.stderr, re.M))
    if run.returncode and not bad:
        sys.exit("javac failed without naming a file:\n" + run.stderr[-3000:])
    return bad


def patterns(rel_in, rel_out):
    """The excluded files, a folder whose files are all out as one dir/** pattern."""
    has_in = set()
    for rel in rel_in:
        d = os.path.dirname(rel)
        while d:
            has_in.add(d)
            d = os.path.dirname(d)
    out = set()
    for rel in rel_out:
        parts = os.path.dirname(rel).split("/")
        top = None
        for i in range(1, len(parts) + 1):
            d = "/".join(parts[:i])
            if d not in has_in:
                top = d
                break
        out.add(top + "/**" if top else rel)
    return sorted(out)


def main():
    pom = open("pom.xml").read()
    fixed = re.findall(r"<exclude>\*\*/([^<]+)</exclude>", pom[:pom.index(START)])
    files = sources(fixed)
    cp = classpath()
    lombok = [p for p in cp.split(os.pathsep) if "/lombok/" in p][0]
    before = re.findall(r"<exclude>([^<]+)</exclude>", pom[pom.index(START):pom.index(END)])
    left, rounds = set(files), 0
    while True:
        rounds += 1
        bad = failing(sorted(left), cp, lombok)
        print("round %d: %d files, %d with errors" % (rounds, len(left), len(bad)), flush=True)
        if not bad:
            break
        left -= bad
    rel_in = [files[p] for p in left]
    out = sorted(p for p in files if p not in left)
    pats = patterns(rel_in, [files[p] for p in out])
    indent = "\n            "
    body = "".join(indent + "<exclude>%s</exclude>" % p for p in pats)
    pom = pom[:pom.index(START) + len(START)] + body + indent + pom[pom.index(END):]
    open("pom.xml", "w").write(pom)
    was_out = lambda rel: any(rel == b or (b.endswith("/**") and rel.startswith(b[:-2])) for b in before)
    pushed = [p for p in out if not was_out(files[p])]
    print("%d of %d files compile; %d exclude patterns" % (len(left), len(files), len(pats)))
    if pushed and before:
        print("In before, out now (mend these):\n  " + "\n  ".join(pushed))
    return 0


if __name__ == "__main__":
    sys.exit(main())
