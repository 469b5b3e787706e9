#!/usr/bin/env python3
"""Dev-time helper (not run by the build): resolve Android/Gradle-style dependencies
the way Gradle would (highest version wins, AAR vs jar taken from each POM's
<packaging>) and write a flat, fully pinned <dependency> list into pom.xml between
the markers  <!-- BEGIN locked-deps -->  and  <!-- END locked-deps -->.
Every written dependency carries <exclusions>*:*</exclusions>, so Maven's own
nearest-wins mediation and untyped (jar) references to AARs never come into play.

Input: deps.txt next to pom.xml ("#" comments):
       group:artifact:version [test]   a root (test: test scope only)
       =group:artifact:version         force this version
       !group:artifact                 leave this module (and what only it brings) out
       ~group | ~group:a,b | ~group:p*  align: these modules all take the highest version seen
                                        (Gradle gets this from the constraints in .module files)
       bom group:artifact:version      versions from a BOM (x-android / x-jvm take x's version)
POMs are fetched with Maven itself (dependency:resolve on type=pom artifacts).
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

HOME = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            m = re.match(r"([a-zA-Z]+)(\d*)", p)
            q = (m.group(1).lower() if m else p.lower())
            order = {"alpha": -4, "a": -4, "beta": -3, "b": -3, "milestone": -2, "m": -2, "rc": -1, "cr": -1, "snapshot": -0.5, "ga": 0, "final": 0, "release": 0}.get(q, 0.5)
            n = int(m.group(2)) if m and m.group(2) else 0
            out.append((1 if order < 0 else 3, order, n) if order != 0.5 else (3, 0.5, p))
    while out and out[-1][0] == 2 and out[-1][1] == 0:
        out.pop()
    return out

def vmax(a, b):
    if a is None or not a[:1].isdigit(): return b if b is not None else a   # "unspecified", "+", ...
    if b is None or not b[:1].isdigit(): return a
    try:
        return a if vkey(a) >= vkey(b) else b
    except TypeError:
        return a if a >= b else b

def pom_path(g, a, v):
    return os.path.join(HOME, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

def fetch_poms(coords):
    """coords: set of (g,a,v) whose pom is missing locally. Fetch with Maven."""
    coords = [c for c in coords if not os.path.exists(pom_path(*c))]
    if not coords: return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
                   "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   for g, a, v in coords)
    pom = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version><dependencies>{deps}</dependencies></project>"""
    with tempfile.TemporaryDirectory() as d:
        open(os.path.join(d, "pom.xml"), "w").write(pom)
        r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"), "dependency:resolve"],
                           capture_output=True, text=True)
    missing = [c for c in coords if not os.path.exists(pom_path(*c))]
    if missing:
        # fetch one by one to find the culprits
        for c in missing:
            subprocess.run(["mvn", "-B", "-q", "dependency:get", f"-Dartifact={c[0]}:{c[1]}:{c[2]}:pom", "-Dtransitive=false"],
                           capture_output=True, text=True)
        still = [c for c in missing if not os.path.exists(pom_path(*c))]
        for c in still:
            print("WARNING: no POM for %s:%s:%s" % c, file=sys.stderr)

_cache = {}
def load(g, a, v, depth=0):
    """Return dict(packaging, props, deps=[(g,a,v,scope,optional,type,exclusions)], dm={(g,a):v})."""
    key = (g, a, v)
    if key in _cache: return _cache[key]
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        fetch_poms({key})
    if not os.path.exists(p):
        _cache[key] = None
        return None
    root = ET.parse(p).getroot()
    def t(el, name, default=None):
        x = el.find(NS + name)
        return x.text.strip() if x is not None and x.text else default
    props, dm = {}, {}
    par = root.find(NS + "parent")
    parent = None
    if par is not None:
        parent = load(t(par, "groupId"), t(par, "artifactId"), t(par, "version"), depth + 1)
        if parent:
            props.update(parent["props"]); dm.update(parent["dm"])
    pg = t(root, "groupId") or (t(par, "groupId") if par is not None else g)
    pv = t(root, "version") or (t(par, "version") if par is not None else v)
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()
    props.update({"project.version": pv, "pom.version": pv, "version": pv, "project.groupId": pg,
                  "pom.groupId": pg, "project.artifactId": a})
    if par is not None:
        props["project.parent.version"] = t(par, "version"); props["project.parent.groupId"] = t(par, "groupId")
    def interp(s):
        if s is None: return None
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s: break
            s = s2
        return s
    dme = root.find(NS + "dependencyManagement")
    if dme is not None and dme.find(NS + "dependencies") is not None:
        for d in dme.find(NS + "dependencies"):
            dg, da, dv = interp(t(d, "groupId")), interp(t(d, "artifactId")), interp(t(d, "version"))
            if t(d, "scope") == "import":
                bom = load(dg, da, clean(dv), depth + 1)
                if bom:
                    for k, vv in bom["dm"].items(): dm.setdefault(k, vv)
            elif dv:
                dm[(dg, da)] = dv
    deps = []
    de = root.find(NS + "dependencies")
    if de is not None:
        for d in de:
            dg, da = interp(t(d, "groupId")), interp(t(d, "artifactId"))
            dv = interp(t(d, "version")) or dm.get((dg, da))
            ex = set()
            exe = d.find(NS + "exclusions")
            if exe is not None:
                for e in exe:
                    ex.add((interp(t(e, "groupId")), interp(t(e, "artifactId"))))
            deps.append((dg, da, dv, t(d, "scope", "compile"), t(d, "optional", "false") == "true",
                         t(d, "type", "jar"), t(d, "classifier"), ex))
    info = {"packaging": t(root, "packaging", "jar"), "props": props, "dm": dm, "deps": deps}
    _cache[key] = info
    return info

def clean(v):
    if v is None: return None
    v = v.strip()
    m = re.match(r"^[\[\(]([^,\]\)]*)[,\]\)]", v)   # [1.2.3] or [1.2,2.0) -> lower bound
    if m: return m.group(1).strip() or v
    return v

aligned = []   # (group, artifactPrefix): all such modules take the highest version among them
boms = {}      # (g,a) -> version from imported BOMs; "-android"/"-jvm" variants take their root's version

def bom_version(ga):
    if ga in boms: return boms[ga]
    for suf in ("-android", "-jvm"):
        if ga[1].endswith(suf) and (ga[0], ga[1][:-len(suf)]) in boms:
            return boms[(ga[0], ga[1][:-len(suf)])]
    return None

def align_key(ga):
    """~group (whole group), ~group:a,b,c (those artifacts), ~group:prefix* (artifacts starting so)"""
    for g, spec in aligned:
        if ga[0] != g: continue
        if spec == "" or (spec.endswith("*") and ga[1].startswith(spec[:-1])) or ga[1] in spec.split(","):
            return (g, spec)
    return None

def topo(order, edges):
    """consumers before the modules they depend on (aapt: earlier -S overrides later ones)"""
    seen, post = set(), []
    def visit(n):
        if n in seen: return
        seen.add(n)
        for m in edges.get(n, []): visit(m)
        post.append(n)
    for n in order: visit(n)
    return [n for n in reversed(post) if n in set(order)]

def resolve(roots, forced, dropped):
    """roots: list of (g,a,v). Gradle-like: the highest requested version of each module wins."""
    sel = {}
    for g, a, v in roots: sel[(g, a)] = vmax(sel.get((g, a)), v)
    sel.update(forced)
    for it in range(50):
        req = {}
        seen = set()
        order = []
        edges = {}
        stack = [((g, a), frozenset()) for g, a, _ in roots]
        for ga, _ in stack: req[ga] = vmax(req.get(ga), sel[ga])
        while stack:
            ga, ex = stack.pop(0)
            if ga in seen: continue
            seen.add(ga); order.append(ga)
            info = load(ga[0], ga[1], sel[ga])
            if info is None: continue
            fetch_poms({(d[0], d[1], clean(d[2])) for d in info["deps"] if d[2]})
            for dg, da, dv, scope, opt, typ, cls, dex in info["deps"]:
                if scope not in ("compile", "runtime") or opt or dv is None: continue
                if (dg, da) in dropped or (dg, da) in ex or (dg, "*") in ex or ("*", "*") in ex: continue
                dga = (dg, da)
                edges.setdefault(ga, []).append(dga)
                req[dga] = vmax(req.get(dga), clean(dv))
                if dga not in sel: sel[dga] = req[dga]
                stack.append((dga, ex | frozenset(dex)))
        new = {}
        groupmax = {}
        for ga in seen:
            k = align_key(ga)
            if k: groupmax[k] = vmax(groupmax.get(k), req[ga])
        for ga in seen:
            k = align_key(ga)
            new[ga] = forced.get(ga) or bom_version(ga) or (groupmax[k] if k else req[ga])
        if all(sel.get(ga) == new[ga] for ga in seen):
            return topo(order, edges), sel
        sel.update(new)
    raise SystemExit("no fixpoint")

def main():
    base = os.path.dirname(os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else "pom.xml"))
    pomf = os.path.join(base, "pom.xml")
    roots = {"main": [], "test": []}
    forced, dropped = {}, set()
    for line in open(os.path.join(base, "deps.txt")):
        line = line.split("#")[0].strip()
        if not line: continue
        if line.startswith("!"):
            g, a = line[1:].split(":")[:2]; dropped.add((g, a)); continue
        if line.startswith("="):
            g, a, v = line[1:].split(":")[:3]; forced[(g, a)] = v; continue
        if line.startswith("~"):
            aligned.append(tuple((line[1:].split(":") + [""])[:2])); continue
        if line.startswith("bom "):
            g, a, v = line[4:].strip().split(":")[:3]
            info = load(g, a, v)
            if info is None: raise SystemExit("BOM not found: " + line)
            boms.update(info["dm"]); continue
        parts = line.split()
        g, a, v = parts[0].split(":")[:3]
        roots["test" if len(parts) > 1 and parts[1] == "test" else "main"].append((g, a, v))
    fetch_poms(set(roots["main"] + roots["test"]))
    morder, msel = resolve(roots["main"], forced, dropped)
    forced_all = dict(forced); forced_all.update({ga: msel[ga] for ga in morder})  # test side keeps main's versions
    torder, tsel = resolve(roots["main"] + roots["test"], forced_all, dropped)
    missing = [f"{g}:{a}:{tsel[(g, a)]}" for g, a in torder if load(g, a, tsel[(g, a)]) is None]
    if missing:
        sys.exit("ERROR: not served (no POM), pom.xml left unchanged: " + ", ".join(missing)
                 + "\n  pick other versions in deps.txt, or drop the module with !group:artifact")
    out = []
    def emit(ga, v, scope):
        info = load(ga[0], ga[1], v)
        pk = info["packaging"] if info else "jar"
        typ = "aar" if pk == "aar" else ("pom" if pk == "pom" else None)
        if typ == "pom":   # a pure aggregator: nothing to put on a class path
            out.append(f"    <!-- {ga[0]}:{ga[1]}:{v} is packaging pom: its deps are listed instead -->")
            return
        s = (f"    <dependency><groupId>{ga[0]}</groupId><artifactId>{ga[1]}</artifactId><version>{v}</version>"
             + (f"<type>{typ}</type>" if typ else "") + (f"<scope>{scope}</scope>" if scope != "compile" else "")
             + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
        out.append(s)
    for ga in morder: emit(ga, msel[ga], "compile")
    for ga in [x for x in torder if x not in set(morder)]: emit(ga, tsel[ga], "test")
    txt = open(pomf).read()
    new = re.sub(r"(<!-- BEGIN locked-deps[^>]*-->\n).*?(\s*<!-- END locked-deps -->)",
                 lambda m: m.group(1) + "\n".join(out) + m.group(2), txt, flags=re.S)
    open(pomf, "w").write(new)
    print(f"{len(morder)} main + {len(set(torder)-set(morder))} test-only modules written to {pomf}")

if __name__ == "__main__":
    main()
