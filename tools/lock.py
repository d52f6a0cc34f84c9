#!/usr/bin/env python3
# python3 tools/lock.py deps.txt pom.xml — resolve deps.txt ("g:a:v [test] [bom]" lines) as Gradle would (Gradle
# module metadata, else POM; android/jvm variant; highest version wins; BOM/platform constraints) and write one
# non-transitive <dependency> per resolved artifact between <!-- lock:begin --> and <!-- lock:end --> in pom.xml.
import json, os, re, sys, urllib.request
REPO, CACHE, DESC, BOMS = os.environ["MAVEN_REPO"], {}, {}, []  # MAVEN_REPO: the central repository's URL, as `mvn help:effective-pom` shows it

def get(g, a, v, ext):
    url = f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
    if url not in CACHE:
        try: CACHE[url] = urllib.request.urlopen(url, timeout=60).read().decode("utf-8", "replace")
        except OSError: CACHE[url] = None
    return CACHE[url]

def vkey(v): return [(int(p), "") if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)] + [(0, "~")]
def tag(t, k): m = re.search(rf"<{k}>\s*([^<]*?)\s*</{k}>", t); return m.group(1) if m else ""
def block(t, k): m = re.search(rf"<{k}>(.*?)</{k}>", t, re.S); return m.group(1) if m else ""
def deps_of(t): return re.findall(r"<dependency>(.*?)</dependency>", t, re.S)

def variant(mod):  # the variant an Android app's runtime classpath takes
    vs = [v for c in ("library", "platform") for v in mod["variants"] if v.get("attributes", {}).get("org.gradle.category") == c]
    for usage in ("java-runtime", "java-api"):
        c = [v for v in vs if v["attributes"].get("org.gradle.usage") == usage]
        for key, want in (("org.jetbrains.kotlin.platform.type", ("androidJvm", "jvm")),
                          ("org.gradle.jvm.environment", ("android", "standard-jvm")),
                          ("com.android.build.api.attributes.BuildTypeAttr", ("release",))):
            c = next(([v for v in c if v["attributes"].get(key) == w] for w in want if any(v["attributes"].get(key) == w for v in c)),
                     [v for v in c if key not in v["attributes"]] or c)
        if c: return c[0]

def describe(g, a, v):  # -> (file extension | None | "MISSING", deps, constraints, redirect)
    if (g, a, v) in DESC: return DESC[g, a, v]
    m, p, res = get(g, a, v, "module"), None, None
    if m and (var := variant(json.loads(m))) is not None:
        ver = lambda d: d.get("version", {}).get("strictly") or d.get("version", {}).get("requires") or d.get("version", {}).get("prefers", "")
        t, f = var.get("available-at"), var.get("files", [])
        res = (None, [], [], (t["group"], t["module"], t["version"])) if t else (
            f[0]["url"].rsplit(".", 1)[1] if f else None, [(d["group"], d["module"], ver(d)) for d in var.get("dependencies", [])],
            [(d["group"], d["module"], ver(d)) for d in var.get("dependencyConstraints", [])], None)
    elif (p := get(g, a, v, "pom")) is None: res = ("MISSING", [], [], None)
    if res is None:
        props, managed, cur = {"project.version": v}, {}, p
        for _ in range(5):  # parent POMs: properties and managed versions
            for k, val in re.findall(r"<([\w.\-]+)>([^<]*)</\1>", block(cur, "properties")): props.setdefault(k, val)
            for d in deps_of(block(cur, "dependencyManagement")): managed.setdefault((tag(d, "groupId"), tag(d, "artifactId")), tag(d, "version"))
            if not (par := block(cur, "parent")): break
            props.setdefault("project.parent.version", tag(par, "version"))
            cur = get(tag(par, "groupId"), tag(par, "artifactId"), tag(par, "version"), "pom") or ""
        sub = lambda s: re.sub(r"\$\{([^}]*)\}", lambda mm: props.get(mm.group(1), ""), s)
        deps = [(tag(d, "groupId"), tag(d, "artifactId"), re.sub(r"[\[\]()]", "", sub(sub(tag(d, "version") or managed.get((tag(d, "groupId"), tag(d, "artifactId")), "")))).split(",")[0])
                for d in deps_of(re.sub(r"<(dependencyManagement|build|profiles)>.*?</\1>", "", p, flags=re.S))
                if tag(d, "scope") not in ("test", "provided", "system") and tag(d, "optional") != "true"]
        pk = tag(re.sub(r"<parent>.*?</parent>|<dependencies>.*", "", p, flags=re.S), "packaging") or "jar"
        cons = [(tag(d, "groupId"), tag(d, "artifactId"), sub(tag(d, "version"))) for d in deps_of(block(p, "dependencyManagement"))] if pk == "pom" else []
        res = ({"aar": "aar", "pom": None}.get(pk, "jar"), deps, cons, None)
    DESC[g, a, v] = res
    return res

def resolve(roots):  # fixpoint of "highest requested version wins"
    sel = {(g, a): v for g, a, v, _ in roots}
    while True:
        req, seen, cons = {}, set(), [c for b in BOMS for c in describe(*b)[2]]
        for g, a, v, _ in roots: req.setdefault((g, a), []).append(v)
        stack = [(g, a) for g, a, _, _ in roots]
        while stack:
            if (ga := stack.pop()) in seen: continue
            seen.add(ga)
            ext, deps, cs, redir = describe(*ga, sel[ga])
            cons += cs
            for dg, da, dv in ([redir] if redir else deps):
                if dv: req.setdefault((dg, da), []).append(dv); sel.setdefault((dg, da), dv); stack.append((dg, da))
        for cg, ca, cv in cons:
            if (cg, ca) in seen and cv: req[cg, ca].append(cv.strip("[]"))
        new = {k: max(req[k], key=vkey) for k in seen}
        if all(sel[k] == new[k] for k in seen): return {k: sel[k] for k in seen}
        sel.update(new)

roots = []
for line in open(sys.argv[1]):
    if w := line.split("#")[0].split():
        g, a, v = w[0].split(":")
        BOMS.append((g, a, v)) if "bom" in w else roots.append((g, a, v, "test" in w))
sel, main_sel, out, bad = resolve(roots), resolve([r for r in roots if not r[3]]), [], 0
for g, a, v, _ in roots:
    if sel[g, a] != v: print(f"NOTE {g}:{a} {v} raised to {sel[g, a]}", file=sys.stderr)
for (g, a), v in sorted(sel.items()):
    if (ext := describe(g, a, v)[0]) == "MISSING": print(f"MISSING {g}:{a}:{v}", file=sys.stderr); bad += 1
    elif ext: out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                         + ("" if ext == "jar" else f"<type>{ext}</type>") + ("" if (g, a) in main_sel else "<scope>test</scope>")
                         + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n")
pom = open(sys.argv[2]).read()
open(sys.argv[2], "w").write(re.sub(r"<!-- lock:begin.*?<!-- lock:end -->", lambda _: "<!-- lock:begin: generated by tools/lock.py "
                                    "from deps.txt -->\n" + "".join(out) + "    <!-- lock:end -->", pom, flags=re.S))
print(f"{len(out)} artifacts locked, {bad} missing", file=sys.stderr)
sys.exit(1 if bad else 0)
