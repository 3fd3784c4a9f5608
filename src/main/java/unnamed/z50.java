/*
 * WidgetRun whose node h is wired in d() and read back in e(). d() uses A0 to choose the b.W.d
 * side (A0 == 1) or the b.W.e side. It links h to that side's h or i node, sets h.f to x0 or to
 * minus y0, or sets h.b when both are -1, and registers the widget's own two nodes on that axis as
 * targets. a() fills h from its first l entry, and f() calls h.c(). k() always returns false.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

public final class z50 extends WidgetRun {

	public z50(ConstraintWidget constraintWidget) {
		super(constraintWidget);
	}

	@Override
	public final void a(RunDependency dependency) {
		// Acts only while h.c is true and h.j is false. The product is rounded half up: g = 301
		// and w0 = 0.25 give 75.25 + 0.5, which is cast to 75, while g = 302 gives 76.
		if (this.h.c && !this.h.j) {
			DependencyNode dependencyNode = this.h;
			androidx.constraintlayout.core.widgets.f guideline = (androidx.constraintlayout.core.widgets.f) this.b;
			dependencyNode.d((int) ((((DependencyNode) dependencyNode.l.get(0)).g * guideline.w0) + 0.5f));
		}
	}

	@Override
	public final void d() {
		androidx.constraintlayout.core.widgets.f guideline = (androidx.constraintlayout.core.widgets.f) this.b;
		// A value of -1 marks x0 or y0 as unset; x0 is checked first, so it wins when both are
		// set.
		final int stop1 = guideline.x0;
		final int stop2 = guideline.y0;
		if (guideline.A0 == 1) {
			if (stop1 != -1) {
				this.h.l.add(this.b.W.d.h);
				this.b.W.d.h.k.add(this.h);
				this.h.f = stop1;
			} else if (stop2 != -1) {
				this.h.l.add(this.b.W.d.i);
				this.b.W.d.i.k.add(this.h);
				this.h.f = -stop2;
			} else {
				DependencyNode h2 = this.h;
				h2.b = true;
				h2.l.add(this.b.W.d.i);
				this.b.W.d.i.k.add(this.h);
			}
			addTarget(this.b.d.h);
			addTarget(this.b.d.i);
		} else {
			if (stop1 != -1) {
				this.h.l.add(this.b.W.e.h);
				this.b.W.e.h.k.add(this.h);
				this.h.f = stop1;
			} else if (stop2 != -1) {
				this.h.l.add(this.b.W.e.i);
				this.b.W.e.i.k.add(this.h);
				this.h.f = -stop2;
			} else {
				DependencyNode h3 = this.h;
				h3.b = true;
				h3.l.add(this.b.W.e.i);
				this.b.W.e.i.k.add(this.h);
			}
			addTarget(this.b.e.h);
			addTarget(this.b.e.i);
		}
	}

	/**
	 * Links in both directions: the node joins h.k and h joins the node's l list, so each side can
	 * reach the other.
	 */
	public final void addTarget(DependencyNode dependencyNode) {
		this.h.k.add(dependencyNode);
		dependencyNode.l.add(this.h);
	}

	@Override
	public final void e() {
		// Uses the same A0 test as d(), so the value goes to b0 when A0 is 1 and to c0 otherwise.
		if (((androidx.constraintlayout.core.widgets.f) this.b).A0 == 1) {
			this.b.b0 = this.h.g;
		} else {
			this.b.c0 = this.h.g;
		}
	}

	@Override
	public final void f() {
		this.h.c();
	}

	@Override
	public final boolean k() {
		return false;
	}
}
