#!/usr/bin/env python3
"""Flatten Android (AAR/KMP) dependencies into plain Maven <dependency> entries.

Maven cannot resolve androidx POMs by itself: many of them name AAR-only
artifacts without <type>aar</type> (e.g. ui-android -> emoji2), KMP root
modules redirect through Gradle module metadata, and lock-step groups pin
exact ranges like [2.8.7,2.8.7] that clash under Maven's nearest-wins rule.
This tool resolves the graph the way Gradle does (Gradle module metadata
first, POM as fallback, highest version wins, dependency constraints
honoured) and rewrites the block between the markers in pom.xml:

  <!-- BEGIN android-deps
  compile: g:a:v g:a:v ...
  test: g:a:v ...
  exclude: g:a (or g:*) ...
  -->
  ...generated, one <dependency> a line, each with a *:* exclusion...
  <!-- END android-deps -->

Usage: python3 tools/android-deps.py [pom.xml]
Only .module and .pom files are downloaded (cached in ~/.cache/android-deps).
"""
import json, os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = os.environ.get("MAVEN_REPO_URL", "https://repo.maven.apache.org/maven2")
CACHE = os.path.expanduser("~/.cache/android-deps")
M2 = os.path.expanduser("~/.m2/repository")


def fetch(path):
    """Text of repo file, or None if absent. Local ~/.m2 first, then cache, then HTTP."""
    for base in (M2, CACHE):
        f = os.path.join(base, path)
        if os.path.isfile(f):
            return open(f, encoding="utf-8").read()
    miss = os.path.join(CACHE, path + ".missing")
    if os.path.exists(miss):
        return None
    try:
        with urllib.request.urlopen(f"{REPO}/{path}", timeout=60) as r:
            data = r.read().decode("utf-8")
    except urllib.error.HTTPError as e:
        if e.code != 404:
            raise
        os.makedirs(os.path.dirname(miss), exist_ok=True)
        open(miss, "w").close()
        return None
    f = os.path.join(CACHE, path)
    os.makedirs(os.path.dirname(f), exist_ok=True)
    open(f, "w", encoding="utf-8").write(data)
    return data


def gpath(g, a, v, ext):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"


# ---------------------------------------------------------------- versions
def vkey(v):
    parts = re.findall(r"\d+|[a-zA-Z]+", v)
    order = {"dev": 0, "snapshot": 1, "alpha": 2, "a": 2, "beta": 3, "b": 3,
             "milestone": 4, "m": 4, "rc": 5, "cr": 5}
    key = []
    for p in parts:
        if p.isdigit():
            key.append((3, int(p)))
        else:
            key.append((1, order.get(p.lower(), 1)))  # qualifiers sort below numbers
    key.append((2, 0))  # end marker: 1.0 > 1.0-rc01, 1.0.1 > 1.0
    return key


def vmax(a, b):
    return a if b is None or vkey(a) >= vkey(b) else b


def clean_version(v):
    if not v:
        return None
    m = re.match(r"^[\[(]([^,\])]*)(?:,([^\])]*))?[\])]$", v.strip())
    if m:  # Maven range: take the lower bound (androidx uses [x] or [x,x])
        return m.group(1).strip() or m.group(2).strip()
    return v.strip()


# ---------------------------------------------------------------- metadata
class Variant:
    def __init__(self, deps, constraints, files, redirect):
        self.deps = deps                  # [(g, a, version, strict, is_platform)]
        self.constraints = constraints    # [(g, a, version)]
        self.files = files                # [(filename url)]
        self.redirect = redirect          # (g, a, v) or None


def pick_variant(variants, platform=False):
    best, score = None, -1
    for v in variants:
        at = v.get("attributes", {})
        cat = at.get("org.gradle.category", "library")
        if cat != ("platform" if platform else "library"):
            continue
        usage = at.get("org.gradle.usage", "")
        if usage not in ("java-runtime", "java-runtime-jars", "java-api", ""):
            continue
        pt = at.get("org.jetbrains.kotlin.platform.type")
        if pt not in (None, "androidJvm", "jvm"):
            continue
        s = 0
        s += 8 if usage.startswith("java-runtime") else 0
        s += 4 if pt == "androidJvm" else (2 if pt is None else 0)
        env = at.get("org.gradle.jvm.environment")
        s += 2 if env in (None, "android") else 0
        s += 1 if at.get("com.android.build.api.attributes.BuildTypeAttr", "release") == "release" else 0
        if "org.gradle.docstype" in at:
            continue
        if s > score:
            best, score = v, s
    return best


def from_module(g, a, v, text, platform=False):
    d = json.loads(text)
    var = pick_variant(d.get("variants", []), platform)
    if var is None:
        return Variant([], [], [], None)
    if "available-at" in var:
        r = var["available-at"]
        return Variant([], [], [], (r["group"], r["module"], r["version"]))
    deps = []
    for x in var.get("dependencies", []):
        ver = x.get("version", {})
        strict = ver.get("strictly")
        vv = clean_version(strict or ver.get("requires") or ver.get("prefers"))
        if vv is None:
            continue
        isplat = (x.get("attributes", {}).get("org.gradle.category") in ("platform", "enforced-platform"))
        deps.append((x["group"], x["module"], vv, bool(strict), isplat))
    cons = []
    for x in var.get("dependencyConstraints", []):
        ver = x.get("version", {})
        vv = clean_version(ver.get("strictly") or ver.get("requires") or ver.get("prefers"))
        if vv:
            cons.append((x["group"], x["module"], vv))
    files = [f["url"] for f in var.get("files", [])]
    return Variant(deps, cons, files, None)


NS = "{http://maven.apache.org/POM/4.0.0}"


def pom_model(g, a, v, depth=0):
    """(props, managed {(g,a): v}, deps [(g,a,v,type,scope,optional)], packaging)."""
    text = fetch(gpath(g, a, v, "pom"))
    if text is None:
        raise SystemExit(f"no POM for {g}:{a}:{v}")
    text = re.sub(r'xmlns="[^"]+"', "", text, count=1)
    root = ET.fromstring(text)
    t = lambda e, n: (e.findtext(n) or "").strip()
    props, managed = {}, {}
    par = root.find("parent")
    if par is not None and depth < 10:
        pp, pm, _, _ = pom_model(t(par, "groupId"), t(par, "artifactId"), t(par, "version"), depth + 1)
        props.update(pp)
        managed.update(pm)
    pg = t(root, "groupId") or (t(par, "groupId") if par is not None else g)
    pv = t(root, "version") or (t(par, "version") if par is not None else v)
    props.update({"project.groupId": pg, "project.version": pv, "pom.version": pv,
                  "project.artifactId": a})
    pe = root.find("properties")
    if pe is not None:
        for c in pe:
            props[c.tag] = (c.text or "").strip()

    def interp(s):
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s

    for d in root.findall("dependencyManagement/dependencies/dependency"):
        dg, da, dv = interp(t(d, "groupId")), interp(t(d, "artifactId")), interp(t(d, "version"))
        if t(d, "scope") == "import" and t(d, "type") == "pom":
            _, bm, _, _ = pom_model(dg, da, clean_version(dv), depth + 1)
            for k, val in bm.items():
                managed.setdefault(k, val)
        else:
            managed[(dg, da)] = dv
    deps = []
    for d in root.findall("dependencies/dependency"):
        dg, da = interp(t(d, "groupId")), interp(t(d, "artifactId"))
        dv = interp(t(d, "version")) or managed.get((dg, da), "")
        deps.append((dg, da, clean_version(dv), interp(t(d, "type")) or "jar",
                     t(d, "scope") or "compile", t(d, "optional") == "true"))
    return props, managed, deps, t(root, "packaging") or "jar"


def from_pom(g, a, v):
    _, _, deps, packaging = pom_model(g, a, v)
    out = [(dg, da, dv, False, False) for dg, da, dv, dt, sc, opt in deps
           if sc in ("compile", "runtime") and not opt and dv]
    ext = "aar" if packaging == "aar" else ("jar" if packaging in ("jar", "bundle") else None)
    files = [f"{a}-{v}.{ext}"] if ext else []
    return Variant(out, [], files, None)


_meta = {}


def metadata(g, a, v, platform=False):
    k = (g, a, v, platform)
    if k not in _meta:
        text = fetch(gpath(g, a, v, "module"))
        _meta[k] = from_module(g, a, v, text, platform) if text else from_pom(g, a, v)
    return _meta[k]


# ---------------------------------------------------------------- resolution
EXCLUDES = []  # "g:a" patterns from 'exclude:' lines; '*' matches any artifact


def excluded(g, a):
    return any(g == eg and ea in ("*", a) for eg, ea in EXCLUDES)


def resolve(roots):
    """roots: [(g,a,v)] -> {(g,a): (v, files)} with Gradle-like highest-wins."""
    selected = {}
    for _ in range(50):
        requests, stricts, constraints = {}, {}, {}
        seen, stack, platforms = set(), [], set()
        for g, a, v in roots:
            requests[(g, a)] = vmax(v, requests.get((g, a)))
            stack.append((g, a))
        while stack:
            ga = stack.pop()
            if ga in seen:
                continue
            seen.add(ga)
            v = stricts.get(ga) or vmax(selected.get(ga, requests[ga]), requests[ga])
            var = metadata(ga[0], ga[1], v, platform=ga in platforms)
            if var.redirect:
                rg, ra, rv = var.redirect
                stricts[(rg, ra)] = rv
                requests[(rg, ra)] = rv
                stack.append((rg, ra))
            for dg, da, dv, strict, isplat in var.deps:
                if excluded(dg, da):
                    continue
                if isplat:
                    platforms.add((dg, da))
                if strict:
                    stricts[(dg, da)] = dv
                requests[(dg, da)] = vmax(dv, requests.get((dg, da)))
                stack.append((dg, da))
            for cg, ca, cv in var.constraints:
                constraints[(cg, ca)] = vmax(cv, constraints.get((cg, ca)))
        new = {}
        for ga in seen:
            new[ga] = stricts.get(ga) or vmax(requests[ga], constraints.get(ga))
        if new == selected:
            break
        selected = new
    else:
        raise SystemExit("resolution did not converge")
    out = {}
    for ga, v in selected.items():
        if ga in platforms:
            continue
        var = metadata(ga[0], ga[1], v)
        if var.redirect or not var.files:
            continue
        out[ga] = (v, var.files)
    return out


def coords(g, a, v, fname):
    m = re.match(re.escape(f"{a}-{v}") + r"(?:-([^.]+))?\.(aar|jar)$", fname)
    if not m:
        raise SystemExit(f"unexpected file name {fname} for {g}:{a}:{v}")
    return m.group(2), m.group(1)


def dep_xml(g, a, v, ext, classifier, scope):
    s = f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
    if ext != "jar":
        s += f"<type>{ext}</type>"
    if classifier:
        s += f"<classifier>{classifier}</classifier>"
    if scope != "compile":
        s += f"<scope>{scope}</scope>"
    return s + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"


def main():
    pom_file = sys.argv[1] if len(sys.argv) > 1 else "pom.xml"
    pom = open(pom_file, encoding="utf-8").read()
    m = re.search(r"(<!-- BEGIN android-deps\n(.*?)-->\n)(.*?)(\s*<!-- END android-deps -->)", pom, re.S)
    if not m:
        raise SystemExit("markers <!-- BEGIN android-deps ... --> / <!-- END android-deps --> not found")
    props = dict(re.findall(r"<([\w.\-]+)>([^<]*)</\1>", re.search(r"<properties>(.*?)</properties>", pom, re.S).group(1)))
    roots = {"compile": [], "test": []}
    for line in m.group(2).splitlines():
        line = re.sub(r"\$\{([^}]+)\}", lambda x: props[x.group(1)], line.strip())
        scope, _, rest = line.partition(":")
        if scope in roots:
            roots[scope] += [tuple(c.split(":")) for c in rest.split()]
        elif scope == "exclude":
            EXCLUDES.extend(tuple(c.split(":")) for c in rest.split())
    outside = pom[:m.start()] + pom[m.end():]
    declared = set(re.findall(r"<dependency>\s*<groupId>([^<]+)</groupId>\s*<artifactId>([^<]+)</artifactId>", outside))
    main_set = resolve(roots["compile"])
    all_set = resolve(roots["compile"] + roots["test"])
    indent = re.search(r"\n([ \t]*)<!-- BEGIN android-deps", pom).group(1)
    lines = []
    # one version per artifact, taken from the graph with the test roots in it
    # (as Gradle's consistent resolution does); scope test for test-only ones
    for scope, keys in (("compile", [k for k in all_set if k in main_set]),
                        ("test", [k for k in all_set if k not in main_set])):
        for (g, a) in sorted(keys):
            v, files = all_set[(g, a)]
            if (g, a) in declared:
                continue
            for f in files:
                ext, cl = coords(g, a, v, f)
                lines.append(indent + dep_xml(g, a, v, ext, cl, scope))
    new = pom[:m.start(3)] + "\n".join(lines) + "\n" + indent + "<!-- END android-deps -->" + pom[m.end(4):]
    open(pom_file, "w", encoding="utf-8").write(new)
    print(f"{len(main_set)} compile and {len(all_set) - len(main_set)} test-only artifacts written to {pom_file}")


if __name__ == "__main__":
    main()
